/*
 * Whether the device is online, as a LiveData: while observed, a connectivity receiver (registered
 * through NotificationChannels.registerNetworkReceiver) sets the value on every change.
 */
package delivery.borabora.common.lifecycle

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.lifecycle.LiveData
import delivery.borabora.helpers.NetworkHelpers

class NetworkMonitorLiveData(private val context: Context) : LiveData<Boolean>() {

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            postValue(NetworkHelpers.isOnline(context))
        }
    }

    @Suppress("DEPRECATION")
    override fun onActive() {
        value = NetworkHelpers.isOnline(context)
        NotificationChannels.registerNetworkReceiver(context, receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun onInactive() {
        context.unregisterReceiver(receiver)
    }
}
