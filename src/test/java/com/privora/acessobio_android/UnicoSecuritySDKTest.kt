/*
 * Checks that UnicoSecuritySDK.getDeviceInfo reports the ANDROID_ID from secure settings and the
 * newest last-known fix among the enabled providers, and that latitude and longitude stay null
 * when no provider has a fix. Passing Dispatchers.Unconfined lets the SDK's work start in the
 * runBlocking caller.
 */
package com.privora.acessobio_android

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import com.privora.acessobio_android.onboarding.unicoSecuritySDK.UnicoSecuritySDK
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The security SDK gathers the device's identifier and its newest known location. */
@RunWith(RobolectricTestRunner::class)
class UnicoSecuritySDKTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun gathersTheIdentifierAndTheNewestLocation() {
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-42")
        val locations = shadowOf(context.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, -23.5, -46.6, 1_000))
        // The network fix has time 2000 against the GPS fix's 1000, so it is the newer one, and
        // its -22.9, -43.2 must win even though GPS is set up first.
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, -22.9, -43.2, 2_000))

        val info = runBlocking { UnicoSecuritySDK(context, Dispatchers.Unconfined).getDeviceInfo() }

        assertEquals("device-42", info.identifier)
        assertEquals(-22.9, info.geolocation.lat!!, 0.0)
        assertEquals(-43.2, info.geolocation.lon!!, 0.0)
    }

    @Test
    fun withoutAnyFixTheLocationIsEmpty() {
        // Only GPS is enabled, and it has no last-known location, so there is no fix to choose
        // from.
        shadowOf(context.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)

        val info = runBlocking { UnicoSecuritySDK(context, Dispatchers.Unconfined).getDeviceInfo() }

        assertNull(info.geolocation.lat)
        assertNull(info.geolocation.lon)
    }

    /**
     * The explicit times are what make one fix newer than the other in the first test.
     */
    private fun fix(provider: String, lat: Double, lon: Double, time: Long) =
        Location(provider).apply { latitude = lat; longitude = lon; this.time = time }
}
