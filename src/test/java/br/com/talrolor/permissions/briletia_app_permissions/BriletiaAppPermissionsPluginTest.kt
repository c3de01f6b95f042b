/*
 * Checks that the briletia_app_permissions channel answers from Robolectric's location and overlay
 * settings. With both off, every check is false and the overlay request opens its settings screen.
 * With both on, every check is true and the GPS request opens the location settings.
 */
package br.com.talrolor.permissions.briletia_app_permissions

import android.location.LocationManager
import android.provider.Settings
import br.com.briletia.JobsHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class BriletiaAppPermissionsPluginTest {

    @Test
    fun answersFromThePermissionState() {
        val dart = JobsHost.startApp().flutterEngine!!.dartExecutor.dart
        val app = RuntimeEnvironment.getApplication()
        // Reads the result with no looper run, so each method must answer within the call.
        fun ask(method: String) = dart.invokeMethod("briletia_app_permissions", method, null).result

        val location = shadowOf(app.getSystemService(LocationManager::class.java))
        // Both the location switch and the GPS provider are turned off here and turned back on for
        // the second stage.
        location.setLocationEnabled(false)
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        ShadowSettings.setCanDrawOverlays(false)
        assertEquals(listOf(false, false, false),
            listOf(ask("checkPermissionGps"), ask("checkPermissionOverlay"), ask("checkPermissionLocationAccuracy")))
        assertEquals(false, ask("requestPermissionOverlay"))
        // The settings screen is recorded as started from the application, not from the activity.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).nextStartedActivity.action)

        location.setLocationEnabled(true)
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        ShadowSettings.setCanDrawOverlays(true)
        assertEquals(listOf(true, true, true),
            listOf(ask("checkPermissionGps"), ask("checkPermissionOverlay"), ask("checkPermissionLocationAccuracy")))
        assertEquals(true, ask("requestPermissionGps"))
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).nextStartedActivity.action)
        assertEquals(9, ask("getStoragePermissionType"))
    }
}
