/*
 * Starts activities for a result and hands the result back as a Deferred: each launch gets its own
 * request code, and onActivityResult completes the matching Deferred.
 */
package io.gallero.sdk.flutter

import android.app.Activity
import android.content.Intent
import io.flutter.plugin.common.PluginRegistry
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

interface ICoroutineActivityResultHandler {
    fun launchIntent(activity: Activity, intent: Intent): Deferred<ActivityResult?>
}

/**
 * onActivityResult runs only when this object is registered as the activity's result listener.
 */
abstract class CoroutineResultHandler : ICoroutineActivityResultHandler, PluginRegistry.ActivityResultListener {
    private val pending = ConcurrentHashMap<Int, CompletableDeferred<ActivityResult?>>()
    private val nextRequestCode = AtomicInteger(FIRST_REQUEST_CODE)

    override fun launchIntent(activity: Activity, intent: Intent): Deferred<ActivityResult?> {
        // The atomic counter gives each launch its own code, even across threads.
        val requestCode = nextRequestCode.getAndIncrement()
        val deferred = CompletableDeferred<ActivityResult?>()
        // The Deferred is stored before the activity starts, so a result that comes back at once
        // still finds it.
        pending[requestCode] = deferred
        activity.startActivityForResult(intent, requestCode)
        return deferred
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Removing the entry means each Deferred completes once. Codes this handler did not issue
        // return false, so other listeners can take them.
        val deferred = pending.remove(requestCode) ?: return false
        // The Deferred's type allows null, but this path always completes with an ActivityResult,
        // also for cancelled activities.
        deferred.complete(ActivityResult(resultCode, data))
        return true
    }

    private companion object {
        const val FIRST_REQUEST_CODE = 0x6A00
    }
}
