/*
 * Forwards two system events, device shutdown and airplane mode changes, to BriletiaAppPlugin. The
 * companion register method builds one receiver, hands it the plugin and the engine, and registers
 * it for both actions. The caller keeps the returned instance for unregistering.
 */
package br.com.briletia.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import br.com.briletia.channels.app.BriletiaAppPlugin

import io.flutter.embedding.engine.FlutterEngine

class DeviceEventReceiver : BroadcastReceiver() {

    var flutterEngine: FlutterEngine? = null
    var briletiaAppPlugin: BriletiaAppPlugin? = null

    override fun onReceive(context: Context?, intent: Intent?) {

        // Intents with no action, or with any other action, are ignored. The plugin calls are
        // skipped when no plugin is set.
        if (intent?.action != null) {
            when (intent.action) {
                Intent.ACTION_SHUTDOWN  -> {
                    briletiaAppPlugin?.sendEventShutdown(true)
                }
                Intent.ACTION_AIRPLANE_MODE_CHANGED -> {
                    // The new airplane mode state comes from the state extra, and a missing extra
                    // reads as false.
                    val isEnabled: Boolean = intent.getBooleanExtra("state", false)
                    briletiaAppPlugin?.sendEventAirPlaneMode(isEnabled)
                }

            }
        }
    }

    companion object {
        fun register(context: Context, flutterEngine: FlutterEngine, briletiaAppPlugin: BriletiaAppPlugin): DeviceEventReceiver {
            val deviceEventReceiver = DeviceEventReceiver()
            deviceEventReceiver.flutterEngine = flutterEngine
            deviceEventReceiver.briletiaAppPlugin = briletiaAppPlugin
            // One instance is registered under two filters, so a single unregisterReceiver call
            // removes both.
            context.registerReceiver(deviceEventReceiver,
                IntentFilter(Intent.ACTION_SHUTDOWN)
            )
            context.registerReceiver(deviceEventReceiver,
                IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED)
            )
            return deviceEventReceiver
        }
    }
}
