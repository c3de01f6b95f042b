/*
 * Reacts to location provider changes by forwarding the GPS state to the foreground service. If
 * GPS is off while the app is foregrounded and marketplace is online, it also asks the UI to
 * request GPS. The companion's register and unregister extensions must be paired: the receiver
 * returned by register is the one to pass to unregister.
 */
package delivery.borabora.broadcast

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import app.briletia.commons.util.AppUtils
import app.briletia.commons.util.ProcessUtils
import app.briletia.commons.util.postDelayed
import app.briletia.core.MApp
import app.briletia.core.extensions.isAtLeastApi31
import app.briletia.core.extensions.isAtLeastApi33
import delivery.borabora.common.rx.RxBus
import delivery.borabora.common.rx.RxBusEventApp
import delivery.borabora.common.types.PermissionEnum
import delivery.borabora.helpers.PermissionHelpers

class LocationChangedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            LocationManager.PROVIDERS_CHANGED_ACTION -> {
                // Read once so the service extra and the prompt check below use the same state.
                val isGpsAvailable = PermissionHelpers.isGpsOn(context)

                val serviceAction = IOBusActions.NETWORK_CHANGED.action
                val serviceIntent = Intent(context.applicationContext, AppUtils.foregroundServiceClass).apply {
                    action = serviceAction
                    flags = if (isAtLeastApi31()) {
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    } else {
                        PendingIntent.FLAG_UPDATE_CURRENT
                    }
                    putExtra("NETWORK_STATE", isGpsAvailable)
                    putExtra("NETWORK_PROVIDER", LocationManager.GPS_PROVIDER)
                }
                // From API 31 a PendingIntent must declare its mutability
                val pendingFlags = if (isAtLeastApi31()) {
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
                // Delivered through a PendingIntent sent with result code 0, not started directly.
                PendingIntent.getService(context.applicationContext, 0, serviceIntent, pendingFlags).send(0)

                if (!isGpsAvailable && ProcessUtils.isAppForegrounded() && MApp.isMarketplaceOnline) {
                    // The GPS request event is published 200 ms later rather than immediately.
                    postDelayed(200L) {
                        RxBus.publish(RxBusEventApp.RequestPermission(PermissionEnum.GPS))
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "LocationChangedReceiver"

        /**
         * Creates a fresh receiver on each call and registers it for provider changes; callers
         * must keep the result to unregister it later.
         */
        fun Context.registerLocationProvider(): LocationChangedReceiver =
            LocationChangedReceiver().apply {
                val intentFilter = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
                when {
                    // From API 33 this flag stops broadcasts from other apps reaching the
                    // receiver.
                    isAtLeastApi33() -> {
                        registerReceiver(this,
                            intentFilter,
                            Context.RECEIVER_NOT_EXPORTED)
                    }
                    else -> registerReceiver(this, intentFilter)
                }
            }

        fun Context.unregisterLocationProvider(receiver: LocationChangedReceiver?) {
            // A null receiver is a no-op; an exception from unregistering, such as for a receiver
            // never registered, is only printed.
            try {
                receiver?.apply {
                    clearAbortBroadcast()
                    unregisterReceiver(this)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
