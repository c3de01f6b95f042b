/*
 * Test host of the app's jobs: the loopback backend (its URL reaches the app as the Remote Config
 * base URLs), a signed-in rider stored as the app stores one, the app's start, and what Android
 * does with the services the app starts (created once, then each start command delivered).
 */
package br.com.briletia

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.work.impl.WorkManagerImpl
import backend.RiderBackend
import app.briletia.commons.util.ProcessUtils
import app.briletia.core.MApp
import br.com.briletia.channels.LocationUpdatePlugin
import br.com.briletia.ui.MainActivity
import delivery.borabora.broadcast.IOBusReceiver
import delivery.borabora.service.GpPullingController
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import delivery.borabora.helpers.LocationUpdateManager
import com.google.gson.JsonObject
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartSide
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import java.lang.reflect.Proxy

object JobsHost {
    /** A JWT, as the BFF issues them (header {"alg":"HS256"}, subject the rider). */
    const val TOKEN = "eyJhbGciOiJIUzI1NiJ9.eyJzdWIiOiI1MDEifQ.c2ln"
    const val USER_ID = 501L

    /** One backend per test sandbox, as the app's singletons live that long too. */
    val backend: RiderBackend by lazy { RiderBackend().start() }
    private var service: ServiceController<ForegroundService>? = null
    lateinit var main: ActivityController<MainActivity>

    /**
     * The device's Play services location, which Robolectric lacks: settings are satisfied, fixes
     * are the last one Robolectric's LocationManager holds, and update callbacks are kept.
     */
    val callbacks = mutableListOf<LocationCallback>()
    val fused: Any = Proxy.newProxyInstance(javaClass.classLoader,
        arrayOf(FusedLocationProviderClient::class.java, SettingsClient::class.java)) { proxy, method, args ->
        when (method.name) {
            "checkLocationSettings" -> Tasks.forResult(LocationSettingsResponse(LocationSettingsResult(Status.RESULT_SUCCESS, null)))
            "getLastLocation", "getCurrentLocation" -> Tasks.forResult(locationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER))
            "requestLocationUpdates" -> Tasks.forResult<Void>(null).also { callbacks += args.first { it is LocationCallback } as LocationCallback }
            "removeLocationUpdates" -> Tasks.forResult<Void>(null).also { callbacks.remove(args[0]) }
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args[0]
            "toString" -> "fused location device"
            else -> Tasks.forResult<Void>(null)
        }
    }

    private fun locationManager() = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)!!

    /** The device gets a fix: Robolectric's LocationManager holds it and the fused callbacks get it. */
    fun deliver(location: Location) {
        shadowOf(locationManager()).simulateLocation(location)
        callbacks.toList().forEach { it.onLocationResult(LocationResult.create(listOf(location))) }
        idle()
    }

    /** Points the app at the backend, stores the rider, starts CustomApp and MainActivity. */
    fun startApp(): MainActivity {
        configure()
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).edit()
            .putString("user_info", """{"userId":$USER_ID,"name":"Rider","token":"$TOKEN"}""").commit()
        // The previous test's screen and service end, as the process that held them would.
        if (::main.isInitialized) runCatching { main.pause().stop().destroy() }
        runCatching { service?.destroy() }
        service = null
        // A new process: the app's process-wide state starts over.
        MApp.isConnectedInHub = false
        MApp.isMarketplaceOnline = false
        MApp.isLocationUpdateOnline = false
        GpPullingController().stopTimerPulling()
        // WorkManager starts again on demand, with this test's application.
        WorkManagerImpl.setDelegate(null)
        setStatic(WorkManagerImpl::class.java, "sDefaultInstance", null)
        // Robolectric keeps statics from test to test: what the app registered once per process is
        // registered again with this test's application where CustomApp found it done. Robolectric
        // also hands a broadcast sent to IOBusReceiver to each of its receivers (the manifest's
        // included), so only the app's own registration stays.
        setStatic(ProcessUtils::class.java, "startedCount", 0)
        val bus = shadowOf(app).registeredReceivers.map { it.broadcastReceiver }.filterIsInstance<IOBusReceiver>()
        val own = IOBusReceiver::class.java.getDeclaredField("mReceiver").apply { isAccessible = true }.get(null)
        bus.filter { it !== own }.forEach(app::unregisterReceiver)
        if (own !in bus) {
            setStatic(IOBusReceiver::class.java, "mReceiver", null)
            IOBusReceiver.register(app)
        }
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.POST_NOTIFICATIONS)
        LocationUpdateManager(app).apply {
            locationProvider = fused as FusedLocationProviderClient
            locationSettings = fused as SettingsClient
        }
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        (main.get().flutterEngine!!.plugins.get(LocationUpdatePlugin::class.java) as LocationUpdatePlugin)
            .methodCallHandler!!.locationProvider = fused as FusedLocationProviderClient
        idle()
        return main.get()
    }

    fun configure() {
        backend.addRider(TOKEN, JsonObject().apply { addProperty("userId", USER_ID); addProperty("token", TOKEN); addProperty("name", "Rider") })
        val url = backend.url()
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(
            "base_url_gateway_app_prod" to url, "base_url_delivery_bff_prod" to url,
            "base_url_user_bff_prod" to url, "base_url_gp_pulling_prod" to url, "time_gp_pulling" to 1,
        ))
    }

    /** Android's part: every service start the app asked for reaches ForegroundService. */
    fun runServices(): ForegroundService? {
        val shadowApp = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val intent = shadowApp.nextStartedService ?: break
            val controller = service ?: Robolectric.buildService(ForegroundService::class.java, intent).create().also { service = it }
            controller.withIntent(intent).startCommand(0, 1)
            idle()
        }
        return service?.get()
    }

    /** Dart's hub connection, answered as the hub accepts it (service.connectInHubResult). */
    fun connectHub(dart: DartSide): DartSide {
        dart.invokeMethod("app.briletia.channels/DeliveryPlugin", "startHub", null)
        runServices()
        return serviceDart().also {
            it.invokeMethod("app.briletia.channels/ForegroundService", "service.connectInHubResult", "{\"erro\":false,\"dataResult\":{\"id\":$USER_ID}}")
            idle()
        }
    }

    /** An order as the backend offers it. */
    fun order(id: Long) = JsonObject().apply {
        addProperty("id", id); addProperty("pedidoId", id); addProperty("pagamentoOnline", true)
        addProperty("metadadoDeAceite", "m$id"); addProperty("valorEntregador", 12.5); addProperty("countEntregas", 1)
    }

    /** The Dart half of the service's own engine (mainForegroundService). */
    fun serviceDart(): DartSide {
        val field = ForegroundService::class.java.getDeclaredField("flutterEngine").apply { isAccessible = true }
        return (field.get(null) as FlutterEngine).dartExecutor.dart
    }

    private fun setStatic(owner: Class<*>, name: String, value: Any?) =
        owner.getDeclaredField(name).apply { isAccessible = true }.set(null, value)

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the condition holds (the app's IO threads run meanwhile). */
    fun await(timeoutMs: Long = 5000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            idle()
            if (condition()) return true
            Thread.sleep(10)
        }
        return condition()
    }
}
