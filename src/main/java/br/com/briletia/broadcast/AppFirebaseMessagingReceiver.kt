/*
 * Receives Firebase push intents and rebuilds the message from the intent extras. Pushes tagged
 * with source webengage go to the WebEngage SDK. Pushes carrying a cmd key become a bus action
 * that is sent to ForegroundService and logged, and they are then consumed.
 */
package br.com.briletia.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import br.com.briletia.ForegroundService

import com.google.firebase.messaging.RemoteMessage
import com.webengage.sdk.android.WebEngage

import delivery.borabora.bi.AnalyticsApp
import delivery.borabora.broadcast.ioBusAction

class AppFirebaseMessagingReceiver : BroadcastReceiver() {

    private val TAG = "AppFirebaseMessagingReceiver"

    private fun processCommand(context: Context, data: Map<String, String>) {
        // Returns early when the data maps to no bus action, so nothing is sent or logged.
        val action = data.ioBusAction() ?: return
        ForegroundService.send(context, action)
        AnalyticsApp.logPushSilent(action)
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.extras == null) {
            Log.d(TAG, "extras = null. Operation cancelled.")
            return
        }
        val message = RemoteMessage(intent.extras!!)
        if (message.data.isNotEmpty()) {
            message.data.apply {
                if (containsKey("source") && get("source") == "webengage")
                    WebEngage.get().receive(this)
                if (containsKey("cmd")) {
                    processCommand(context, this)
                    // Stops an ordered broadcast from reaching lower-priority receivers. A push
                    // with both a webengage source and a cmd key has still reached WebEngage
                    // first.
                    abortBroadcast()
                }
            }
        }
    }
}
