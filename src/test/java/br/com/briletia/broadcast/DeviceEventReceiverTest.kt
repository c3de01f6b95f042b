/*
 * Starts the app through JobsHost and checks that device broadcasts and one app bus event reach
 * the main engine's Dart side as calls on the BriletiaAppPlugin channel. Each step sends its event
 * and idles the main looper so the receivers run. It then reads the argument of the latest
 * matching call.
 */
package br.com.briletia.broadcast

import android.content.Intent
import android.net.ConnectivityManager
import br.com.briletia.JobsHost
import delivery.borabora.common.rx.RxBus
import delivery.borabora.common.rx.RxBusEventApp
import delivery.borabora.helpers.NetworkHelpers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeviceEventReceiverTest {

    @Test
    fun deviceAndAppEventsReachDart() {
        val dart = JobsHost.startApp().flutterEngine!!.dartExecutor.dart
        val app = RuntimeEnvironment.getApplication()
        // Takes the newest matching call, so calls made at startup or in earlier steps don't
        // count; it throws if no such call was recorded.
        fun last(method: String) = dart.calls.last { it.channel == "app.briletia.channels/BriletiaAppPlugin" && it.method == method }.arguments

        app.sendBroadcast(Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", true))
        app.sendBroadcast(Intent(Intent.ACTION_SHUTDOWN))
        JobsHost.idle()
        assertEquals(true, last("method_get_event_airplanmode.in"))
        assertEquals(true, last("method_get_event_shutdown.in"))

        val network = shadowOf(NetworkHelpers.getInstance(app).connectivityManager)
        @Suppress("DEPRECATION")
        val wifi = NetworkHelpers.getInstance(app).connectivityManager.activeNetworkInfo
        // With no active network info the device reads as offline, hence false; the saved info is
        // put back at the next step to expect true.
        network.setActiveNetworkInfo(null)
        @Suppress("DEPRECATION")
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        JobsHost.idle()
        assertEquals(false, last("change_network_state.in"))
        network.setActiveNetworkInfo(wifi)
        @Suppress("DEPRECATION")
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        JobsHost.idle()
        assertEquals(true, last("change_network_state.in"))

        // This event goes through RxBus rather than a broadcast; the route string comes back as
        // the call's argument.
        RxBus.publish(RxBusEventApp.FlutterNavigationOffAllNamed("/homeLoggedin"))
        JobsHost.idle()
        assertEquals("/homeLoggedin", last("navigation_off_all_named.in"))
    }
}
