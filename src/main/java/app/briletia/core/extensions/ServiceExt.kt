/*
 * Wraps a service call in a PendingIntent and fires it at once, so a Context can reach a service
 * by action name. Both functions build the same intent, optionally copy data, flags and extras
 * from a caller's intent, and let the caller add extras before sending. They differ only in how
 * the target class is chosen.
 */
package app.briletia.core.extensions

import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent

import app.briletia.commons.util.AppUtils

inline fun <reified T : Service> Context.sendService(action: String, intent: Intent? = null, requestCode: Int = 0, putExtra: (Intent) -> Unit = {}) {
    val intentService = Intent(applicationContext, T::class.java).apply { this.action = action }
    intent?.let {
        intentService.also { newIntent ->
            it.action = action
            newIntent.data = it.data
            newIntent.flags = it.flags
            newIntent.replaceExtras(it)
        }
    }

    putExtra(intentService)

    // FLAG_UPDATE_CURRENT makes an existing PendingIntent for an equal intent and requestCode take
    // on these new extras. FLAG_IMMUTABLE is added only when isAtLeastApi31() holds.
    val pendingIntent = PendingIntent.getService(applicationContext, requestCode, intentService, if(isAtLeastApi31()) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT)
    pendingIntent.send(requestCode)
}

fun Context.sendServiceV2(action: String, intent: Intent? = null, requestCode: Int = 0, putExtra: (Intent) -> Unit = {}) {
    // The target comes from AppUtils.foregroundServiceClass rather than a reified type, so this
    // version needs no inline type parameter.
    val intentService = Intent(applicationContext, AppUtils.foregroundServiceClass).apply { this.action = action }
    intent?.let {
        intentService.also { newIntent ->
            it.action = action
            newIntent.data = it.data
            newIntent.flags = it.flags
            newIntent.replaceExtras(it)
        }
    }

    putExtra(intentService)

    val pendingIntent = PendingIntent.getService(applicationContext, requestCode, intentService, if(isAtLeastApi31()) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT)
    pendingIntent.send(requestCode)
}
