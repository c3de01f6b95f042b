/*
 * Drives the app's location flow from start-up through a mocked GPS fix and then a real one. It
 * checks that the fake-GPS alert shows while the marketplace reads offline, and that the same
 * alert closes once a non-mock fix arrives. The fix helper makes GPS locations at one fixed
 * coordinate with the current time, so the mock flag is the only thing that differs between the
 * two deliveries.
 */
package com.github.talratra.sweetalertdialog

import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import app.briletia.core.MApp
import br.com.briletia.JobsHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import delivery.borabora.R as AppR

@RunWith(RobolectricTestRunner::class)
class SweetAlertDialogTest {

    private fun fix(mock: Boolean) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = -22.9; longitude = -43.2; time = System.currentTimeMillis(); isMock = mock
    }

    @Test
    fun fakeGpsFixShowsTheBlockingAlertUntilARealFix() {
        val activity = JobsHost.startApp()
        // With isFakeGps set to false before location updates start, the mock fix delivered below
        // is what leads to the alert this test expects.
        MApp.appConfig.isFakeGps = false
        activity.flutterEngine!!.dartExecutor.dart.invokeMethod("app.briletia.channels/DeliveryPlugin", "locationUpdateStart", null)
        JobsHost.runServices()
        JobsHost.deliver(fix(mock = true))
        JobsHost.runServices()

        val dialog = ShadowDialog.getLatestDialog() as SweetAlertDialog
        assertTrue(dialog.isShowing)
        assertFalse(MApp.isMarketplaceOnline)
        assertEquals(activity.getString(AppR.string.msg_error_gps_fake_title), dialog.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        // Since btnConfirm is gone, the alert's only action among these two buttons is btnCancel,
        // labelled action_turn_off.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.btnConfirm)!!.visibility)
        assertEquals(activity.getString(AppR.string.action_turn_off), dialog.findViewById<TextView>(R.id.btnCancel)!!.text.toString())

        // The dialog captured above is checked again, so this asserts that this particular alert
        // closes after a real fix.
        JobsHost.deliver(fix(mock = false))
        JobsHost.runServices()
        assertFalse(dialog.isShowing)
    }
}
