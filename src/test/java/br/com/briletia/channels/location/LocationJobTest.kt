/*
 * Follows one GPS fix through the app. locationUpdateStart on DeliveryPlugin, then runServices,
 * has ForegroundService register a callback with JobsHost's fused provider, which deliver() feeds.
 * The fix is checked on Dart's event stream, then through the method channel's getLastLocation.
 * Two error replies are checked next, and last the fix is checked at the delivery BFF after a
 * fleet command.
 */
package br.com.briletia.channels.location

import android.location.Location
import android.location.LocationManager
import br.com.briletia.ForegroundService
import br.com.briletia.JobsHost
import br.com.briletia.channels.LocationUpdatePlugin
import com.google.android.gms.location.LocationServices
import delivery.borabora.broadcast.IOBusActions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowGeocoder

@RunWith(RobolectricTestRunner::class)
class LocationJobTest {

    @Test
    fun fixReachesDartAndBackend() {
        val activity = JobsHost.startApp()
        val engine = activity.flutterEngine!!
        val dart = engine.dartExecutor.dart
        // Listening starts before the updates, so the stream records every event that follows.
        val stream = dart.listen("app.briletia.channels/LocationUpdatePlugin", null)
        dart.invokeMethod("app.briletia.channels/DeliveryPlugin", "locationUpdateStart", null)
        JobsHost.runServices()

        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            // isMock is expected back in the event as isFakeGps true.
            latitude = -23.5505; longitude = -46.6333; time = 1_700_000_000_000; isMock = true
        }
        JobsHost.deliver(fix)
        val event = stream.last() as Map<*, *>
        assertEquals(-23.5505, event["latitude"])
        assertEquals(true, event["isFakeGps"])

        val channel = "app.briletia.channels/MethodLocationUpdatePlugin"
        val last = dart.invokeMethod(channel, "getLastLocation", null)
        JobsHost.await { last.done }
        // JobsHost's provider answers getLastLocation with the last GPS fix that Robolectric's
        // LocationManager holds, which deliver() set.
        assertEquals(-46.6333, (last.result as Map<*, *>)["longitude"])
        // A device without Play services: the location request fails, and Dart gets the error.
        (engine.plugins.get(LocationUpdatePlugin::class.java) as LocationUpdatePlugin).methodCallHandler!!
            .locationProvider = LocationServices.getFusedLocationProviderClient(activity)
        val failed = dart.invokeMethod(channel, "getLastLocation", null)
        JobsHost.await { failed.done }
        assertEquals("Error LocationCallHandler.getLastLocation", failed.errorCode)
        // Robolectric's geocoder answers no name lookups: the address is not found.
        ShadowGeocoder.setIsPresent(false)
        val noAddress = dart.invokeMethod(channel, "getLocationByAddress", mapOf("address" to "Rua que não existe, 0"))
        JobsHost.await { noAddress.done }
        assertEquals("getLocationByAddressError", noAddress.errorCode)

        // A silent push's fleet command: the last fix goes to the delivery BFF.
        ForegroundService.send(activity, IOBusActions.FLEET_LOCATION_LAST.action)
        // The command only queues a service start, and runServices delivers it. The backend's
        // locations are polled because the upload may complete after this call returns.
        JobsHost.runServices()
        assertTrue(JobsHost.await { JobsHost.backend.locations.any { it.toString().contains("-23.5505") && it["source"].asString == "/geolocation" } })
    }
}
