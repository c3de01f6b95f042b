/*
 * Starts the app with the hub connected and the services running, then turns location off through
 * Robolectric's LocationManager shadow and broadcasts the providers-changed action. The test
 * expects the foreground service's latest notification to carry the GPS-off title.
 */
package delivery.borabora.broadcast

import android.app.Notification
import android.content.Intent
import android.location.LocationManager
import br.com.briletia.JobsHost
import delivery.borabora.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationChangedReceiverTest {

    @Test
    fun gpsSwitchedOffWhileOnlineShowsItInTheServiceNotification() {
        val dart = JobsHost.startApp().flutterEngine!!.dartExecutor.dart
        JobsHost.connectHub(dart)
        val service = JobsHost.runServices()!!
        // The rider swipes the app away: the service watches the GPS switch from now on.
        service.onTaskRemoved(Intent())

        val app = RuntimeEnvironment.getApplication()
        val location = shadowOf(app.getSystemService(LocationManager::class.java))
        // Both the global location switch and the GPS provider are switched off, so GPS reads as
        // off whichever of the two the receiver checks.
        location.setLocationEnabled(false)
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        app.sendBroadcast(Intent(LocationManager.PROVIDERS_CHANGED_ACTION))
        // Idling and then running the services again lets the broadcast and the service's reaction
        // finish before the notification is read.
        JobsHost.idle()
        JobsHost.runServices()
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals(app.getString(R.string.permission_gps_off), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }
}
