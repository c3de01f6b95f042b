/*
 * Drives the delivery app's hub and location-tracking flows under Robolectric. Each test starts
 * the app through JobsHost and sends DeliveryPlugin methods on the app's Dart channel. It lets the
 * started services run, then answers the service's Dart side with ForegroundService results as
 * JSON. Afterwards it checks the shared state: MApp's connection flags, GpPullingController's
 * pulling, scheduled alarms, SessionManager's session and the location callbacks JobsHost records.
 * In each test a channel call is followed by runServices() and a result by idle(), both before any
 * state is checked.
 */
package br.com.briletia

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import app.briletia.core.MApp
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Tasks
import delivery.borabora.data.model.inbound.bff.UserInfo
import delivery.borabora.helpers.LocationUpdateManager
import delivery.borabora.helpers.SessionManager
import delivery.borabora.service.GpPullingController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class ForegroundServiceTest {

    @Test
    fun hubStartAndStopFollowDartResults() {
        // Allows exact alarms, so the one alarm expected below can be scheduled.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val dart = JobsHost.startApp().flutterEngine!!.dartExecutor.dart
        assertEquals(true, dart.invokeMethod("app.briletia.channels/DeliveryPlugin", "startHub", null).result)
        val service = JobsHost.runServices()!!
        val serviceDart = JobsHost.serviceDart()
        // The latest connectInHub call the service sent to Dart must carry the session token.
        val connect = serviceDart.calls.last { it.method == "main.connectInHub" }
        assertTrue(connect.arguments.toString().contains(JobsHost.TOKEN))

        // A success result (erro false, with the user's id) must turn on the hub, marketplace and
        // location flags, pulling, one alarm and the foreground notification.
        serviceDart.invokeMethod("app.briletia.channels/ForegroundService", "service.connectInHubResult",
            """{"erro":false,"dataResult":{"id":${JobsHost.USER_ID}}}""")
        JobsHost.idle()
        assertTrue(MApp.isConnectedInHub && MApp.isMarketplaceOnline && MApp.isLocationUpdateOnline)
        assertTrue(GpPullingController().isPullingEnable)
        val alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        assertEquals(1, alarms.scheduledAlarms.size)
        assertEquals(797, shadowOf(service).lastForegroundNotificationId)

        // stopHub reaches the service only once runServices() runs, and the service must then ask
        // Dart to disconnect. The OK result must clear every flag, pulling and the alarm, and it
        // must stop the service.
        dart.invokeMethod("app.briletia.channels/DeliveryPlugin", "stopHub", null)
        JobsHost.runServices()
        assertTrue(serviceDart.calls.any { it.method == "main.disconnectFromHub" })
        serviceDart.invokeMethod("app.briletia.channels/ForegroundService", "service.disconnectFromHubResult", """{"erro":false,"dataResult":"OK"}""")
        JobsHost.idle()
        assertFalse(MApp.isConnectedInHub || MApp.isMarketplaceOnline || MApp.isLocationUpdateOnline)
        assertFalse(GpPullingController().isPullingEnable)
        assertEquals(0, alarms.scheduledAlarms.size)
        assertTrue(shadowOf(service).isStoppedBySelf && shadowOf(service).isForegroundStopped)
    }

    @Test
    fun hubRefusalAndExpiredSessionTakeTheRiderOffline() {
        val dart = JobsHost.startApp().flutterEngine!!.dartExecutor.dart
        // JobsHost.connectHub leaves the hub connected with pulling on, as the next line checks.
        val serviceDart = JobsHost.connectHub(dart)
        assertTrue(MApp.isConnectedInHub && GpPullingController().isPullingEnable)
        val channel = "app.briletia.channels/ForegroundService"

        // The hub refuses a connection: offline and no pulling, the rest stays.
        serviceDart.invokeMethod(channel, "service.connectInHubResult", """{"erro":true,"mensagemErro":"Hub indisponível"}""")
        JobsHost.idle()
        assertFalse(MApp.isMarketplaceOnline || GpPullingController().isPullingEnable)
        assertTrue(MApp.isConnectedInHub)

        // An expired session (401): the whole connection is taken down.
        serviceDart.invokeMethod(channel, "service.connectInHubResult", """{"erro":false,"code":401}""")
        JobsHost.idle()
        // Here erro is false, so code 401 alone brings the connection down; the hub and location
        // flags both end false.
        assertFalse(MApp.isConnectedInHub || MApp.isLocationUpdateOnline)
    }

    @Test
    fun signOutOfflineDoesNotEndALaterSession() {
        val dart = JobsHost.startApp().flutterEngine!!.dartExecutor.dart
        // Signing out while the hub is not connected ends the session at once.
        dart.invokeMethod("app.briletia.channels/DeliveryPlugin", "onDisconnect", null)
        JobsHost.runServices()
        assertFalse(SessionManager.hasExistsToken)

        // The rider signs in again, goes online, and then offline: the session stays.
        SessionManager.setUserSession(UserInfo(userId = JobsHost.USER_ID, token = JobsHost.TOKEN))
        // The new session is set before connecting, so the stop and disconnect that follow must
        // keep its token; the earlier sign-out must not carry over.
        val serviceDart = JobsHost.connectHub(dart)
        dart.invokeMethod("app.briletia.channels/DeliveryPlugin", "stopHub", null)
        JobsHost.runServices()
        serviceDart.invokeMethod("app.briletia.channels/ForegroundService", "service.disconnectFromHubResult", """{"erro":false,"dataResult":"OK"}""")
        JobsHost.idle()
        assertEquals(JobsHost.TOKEN, SessionManager.token)
    }

    @Test
    fun trackingStartsAgainOnceLocationIsBackOn() {
        val app = RuntimeEnvironment.getApplication()
        val dart = JobsHost.startApp().flutterEngine!!.dartExecutor.dart
        // Location is off on the device: the settings check fails when the hub connects.
        val off = ApiException(Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE))
        // A dynamic proxy stands in for SettingsClient: every method it is given answers a failed
        // task with SETTINGS_CHANGE_UNAVAILABLE, so each settings check fails.
        LocationUpdateManager(app).locationSettings = Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(SettingsClient::class.java)) { _, _, _ -> Tasks.forException<LocationSettingsResponse>(off) } as SettingsClient
        JobsHost.connectHub(dart)
        assertFalse(MApp.isLocationUpdateOnline)

        // Location is back on and the rider goes online again: updates are requested.
        LocationUpdateManager(app).locationSettings = JobsHost.fused as SettingsClient
        // Cleared after the working client is put back, so any callback found below comes from the
        // second startHub.
        JobsHost.callbacks.clear()
        dart.invokeMethod("app.briletia.channels/DeliveryPlugin", "startHub", null)
        JobsHost.runServices()
        assertTrue(MApp.isLocationUpdateOnline && JobsHost.callbacks.isNotEmpty())
    }

    @Test
    fun trackingStartsOnceLocationPermissionIsGranted() {
        val app = RuntimeEnvironment.getApplication()
        val dart = JobsHost.startApp().flutterEngine!!.dartExecutor.dart
        // The rider goes online before granting location: no updates can be requested.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Cleared before connecting, so an empty list shows the denied connect requested no
        // updates.
        JobsHost.callbacks.clear()
        JobsHost.connectHub(dart)
        assertTrue(JobsHost.callbacks.isEmpty())

        // Location is granted and tracking is asked for again: updates are requested.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Only locationUpdateStart is sent, not startHub, and runServices() delivers it before the
        // check.
        dart.invokeMethod("app.briletia.channels/DeliveryPlugin", "locationUpdateStart", null)
        JobsHost.runServices()
        assertTrue(MApp.isLocationUpdateOnline && JobsHost.callbacks.isNotEmpty())
    }

    @Test
    fun startPutsTheServiceInTheForeground() {
        val dart = JobsHost.startApp().flutterEngine!!.dartExecutor.dart
        // The plain start method must also put the service in the foreground, with the same
        // notification id the hub test expects.
        dart.invokeMethod("app.briletia.channels/DeliveryPlugin", "start", null)
        val service = JobsHost.runServices()!!
        assertEquals(797, shadowOf(service).lastForegroundNotificationId)
    }
}
