/*
 * Runs a long-lived Android service that keeps the rider connected to the hub, tracks location and
 * relays work between native code and a headless Flutter engine. Other components reach it through
 * the companion helpers: each wraps an action string in a service PendingIntent, onStartCommand
 * passes it to handleIntent, and handleIntent routes it to a handler and then logs analytics. Hub
 * connect and disconnect requests go to Dart over the "app.briletia.channels/ForegroundService"
 * channel. Dart answers through onMethodCall, and those results flip the shared MApp flags and
 * start or stop location updates, the pulling timer and the alarms. The MApp flags
 * isConnectedInHub, isMarketplaceOnline and isLocationUpdateOnline are the state that every path
 * reads and writes, so the handlers must keep them in step.
 */
package br.com.briletia

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.os.BatteryManager
import android.os.Binder
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.util.Log

import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope

import app.briletia.commons.bi.EventActionBy
import app.briletia.commons.util.ProcessUtils
import app.briletia.core.MApp
import app.briletia.core.extensions.getAlarmManager
import app.briletia.core.extensions.isAtLeastApi31
import app.briletia.core.extensions.isAtLeastApi33
import app.briletia.core.extensions.isNotNullOrBlank
import app.briletia.location.isFake

import br.com.briletia.channels.LocationUpdatePlugin
import br.com.briletia.channels.app.BriletiaAppPlugin
import br.com.briletia.channels.delivery.DeliveryPlugin

import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.Task
import com.google.gson.reflect.TypeToken

import delivery.borabora.bi.AnalyticsApp
import delivery.borabora.broadcast.IOBusActions
import delivery.borabora.broadcast.IOBusReceiver
import delivery.borabora.broadcast.LocationChangedReceiver
import delivery.borabora.common.extensions.rootView
import delivery.borabora.common.extensions.JsonExt
import delivery.borabora.common.rx.RxBus
import delivery.borabora.common.rx.RxBusEventApp
import delivery.borabora.common.types.SendLocationOriginEnum
import delivery.borabora.data.model.ClientConnected
import delivery.borabora.data.model.Pedido
import delivery.borabora.data.model.out.LocationRequest
import delivery.borabora.data.repository.GpHttpRepository
import delivery.borabora.data.repository.briletia.BffDeliveryRepository
import delivery.borabora.data.source.ApiResult
import delivery.borabora.data.source.IBaseResult
import delivery.borabora.data.source.local.SharedPrefManager
import delivery.borabora.helpers.ConstantsPedido
import delivery.borabora.helpers.DeviceHelpers
import delivery.borabora.helpers.FirebaseUtil
import delivery.borabora.helpers.LocationUpdateManager
import delivery.borabora.helpers.NotificationForegroundHelpers
import delivery.borabora.helpers.Notify
import delivery.borabora.helpers.PermissionHelpers
import delivery.borabora.helpers.SessionManager
import delivery.borabora.helpers.SnackBarHelpers
import delivery.borabora.helpers.WakeLockManager
import delivery.borabora.helpers.loge
import delivery.borabora.helpers.logi
import delivery.borabora.helpers.reportException
import delivery.borabora.service.GpPullingController

import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as both a bound and a started service. onBind hands out a LocalBinder to in-process
 * callers, while onStartCommand takes action intents. It is also the MethodCallHandler for the
 * Dart side, registered in startFlutterService.
 */
@Keep
class ForegroundService : LifecycleService(), MethodChannel.MethodCallHandler {

    /**
     * Tag for logcat and prefix for the debug report lines built below.
     */
    private val LOG_TAG = "ForegroundService"
    /**
     * Set in startFlutterService once the Flutter loader is ready; it names the Dart function
     * "mainForegroundService" that the shared engine runs.
     */
    private lateinit var dartEntrypoint: DartExecutor.DartEntrypoint

    /**
     * The binder we return on servicebound.
     */
    private val mLocalBinder = LocalBinder()

    /**
     * Created on first use with this service as context; onCreate touches it first through
     * initLocationUpdate, so it exists before any intent is handled.
     */
    private val mLocationUpdateManager: LocationUpdateManager by lazy {
        LocationUpdateManager.invoke(this)
    }

    /**
     * Owns the pulling timer, which startHubConnectionSuccess starts; stopHubConnectionSuccess, a
     * connect error and onDestroy stop it.
     */
    private val mGpPullingController: GpPullingController by lazy {
        GpPullingController.invoke()
    }

    /**
     * Shared Pref Manager: que controla as SharedPref
     */
    private val sharedPrefManager: SharedPrefManager by lazy {
        // Built from the application context; it stores the last location JSON that the pulling
        // callback later forwards to Dart.
        SharedPrefManager.invoke(applicationContext)
    }

    /**
     * Wake lock manager de acordo com o dispositivo
     */
    private val mWakeLockManager: WakeLockManager = WakeLockManager(this)

    /**
     * Service-local guard for location updates, kept alongside MApp.isLocationUpdateOnline.
     * startLocationProvider returns early if either is true, so both must be reset before updates
     * can start again.
     */
    private var mIsLocationUpdatesEnabled = false
    /**
     * Hours between inactive-user alarms; it stays 12 unless remote config supplies a positive
     * value in onCreate.
     */
    private var remoteParamTimeInactiveUser = 12L
    /**
     * Receiver registered in onTaskRemoved and handed to unregisterLocationProvider in onDestroy;
     * it stays null when the task was never removed.
     */
    private var mLocationChanged: LocationChangedReceiver? = null

    override fun onDestroy() {
        // Stops pulling, removes location updates and drops the receiver first; super.onDestroy
        // comes last, and it ends the lifecycle, which cancels lifecycleScope and with it the
        // force-update loop.
        mGpPullingController.stopTimerPulling()
        if (mLocationUpdateManager.isInitializedLocationProvider) {
            mLocationUpdateManager.locationProvider.removeLocationUpdates(mLocationUpdateManager.locationCallback)
        }
        LocationChangedReceiver.run { unregisterLocationProvider(mLocationChanged) }
        super.onDestroy()
    }

    override fun onCreate() {
        super.onCreate()

        // Prepares the location manager before anything else. Its Boolean result is ignored here,
        // but startLocationProvider calls it again and proceeds only when it returns true.
        mLocationUpdateManager.initLocationUpdate()
        // The remote value is taken only when positive. A 0, which getLong returns for an unset
        // key, or a negative value keeps the default 12, while a remote 6 would make the inactive
        // alarm fire every 6 hours.
        val remoteConfig = FirebaseUtil.remoteConfig.getLong("time_in_hours_inactive_user")
        remoteParamTimeInactiveUser = if (remoteConfig <= 0L) {
            remoteParamTimeInactiveUser
        } else {
            remoteConfig
        }

        // Boots or reuses the shared engine and opens the method channel. Until this runs,
        // mBackgroundChannel is null and every invokeMethod to Dart is skipped without error.
        startFlutterService(this)
    }

    /**
     * Returns the [IBinder] for the client to deal with.
     */
    override fun onBind(intent: Intent): IBinder? {
        // super.onBind lets LifecycleService dispatch its start event; every client gets the same
        // LocalBinder.
        super.onBind(intent)
        return mLocalBinder
    }

    override fun onRebind(intent: Intent) {
        super.onRebind(intent)
    }

    /**
     * Returning true makes Android call onRebind, not onBind, when clients bind again after all of
     * them unbound.
     */
    override fun onUnbind(intent: Intent): Boolean = true

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // Null intents, as after a sticky restart, are ignored; the action selects work. An intent
        // without an action comes from start(), whose startForegroundService requires the service
        // to promote itself to the foreground, so the notification is shown.
        intent?.let {
            if (it.action != null)
                handleIntent(it)
            else NotificationForegroundHelpers.showNotification(this)
        }
        // START_STICKY asks Android to recreate the service after it is killed, delivering a null
        // intent, which the check above drops.
        return START_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        // When the user swipes the task away, a location receiver is registered and kept so that
        // onDestroy can unregister it; a second removal unregisters the previous one first.
        LocationChangedReceiver.run { unregisterLocationProvider(mLocationChanged) }
        mLocationChanged = LocationChangedReceiver.run { registerLocationProvider() }
    }

    /**
     * Class used for the client Binder.  Since this service runs in the same process as its
     * clients, we don't need to deal with IPC.
     */
    inner class LocalBinder : Binder() {
        /**
         * Returns the running instance, so bound clients in the same process can call its public
         * methods such as startHubConnection or sendLastLocation directly.
         */
        fun getService() : ForegroundService = this@ForegroundService
    }

    /**
     * Handle ação de conexão com o hub
     */
    private fun doConnectCmd(forceConnection: Boolean = false) {
        // Without force it reconnects only when the marketplace flag is already online, then
        // republishes the current flag so listeners resync either way. The forced mode always
        // connects and starts location updates.
        if (!forceConnection) {
            if (MApp.isMarketplaceOnline) {
                startHubConnection()
            }
            RxBus.publish(RxBusEventApp.ChangeMarketPlaceOnline(MApp.isMarketplaceOnline))
            return
        }
        startHubConnection()
        startLocationProvider()
        // The forced path announces online only while the app is in the foreground; in the
        // background no event is published.
        if (ProcessUtils.isAppForegrounded()) {
            RxBus.publish(RxBusEventApp.ChangeMarketPlaceOnline(true))
        }
    }

    /**
     * Handle ação de desconexão com o hub
     */
    private fun doDisconnectCmd() {
        // The hub stop is requested first. If the flag was online it is simply cleared here;
        // otherwise false is published, so listeners hear offline even when the flag did not
        // change.
        stopHubConnection()
        if (MApp.isMarketplaceOnline) {
            MApp.isMarketplaceOnline = false
        } else {
            RxBus.publish(RxBusEventApp.ChangeMarketPlaceOnline(false))
        }
    }

    /**
     * [intent] interno da aplicação
     */
    @Synchronized
    private fun handleIntent(intent: Intent): Boolean {
        // Runs under the instance monitor shared with startHubConnection and stopHubConnection,
        // which it calls reentrantly. tracking turns true for every recognised action, so unknown
        // actions return false and never reach analytics.
        var tracking = false
        when(intent.action){
            IOBusActions.NETWORK_CHANGED.action -> {
                onActionNetworkChanged(intent)
                tracking = true
            }

            IOBusActions.HUB_SERVICE_START.action -> {
                startHubConnection()
                tracking = true
            }
            IOBusActions.HUB_SERVICE_START_SUCCESS.action -> {
                startHubConnectionSuccess()
                tracking = true
            }
            IOBusActions.HUB_SERVICE_STOP.action -> {
                stopHubConnection()
                tracking = true
            }
            IOBusActions.HUB_ORDER_ACCEPT.action -> {
                onActionOrderAccept(intent)
                tracking = true
            }
            IOBusActions.HUB_ORDER_REJECT.action -> {
                onActionOrderReject(intent)
                tracking = true
            }

            IOBusActions.LOCATION_SERVICE_START.action -> {
                startLocationProvider()
                tracking = true
            }
            IOBusActions.LOCATION_SERVICE_STOP.action -> {
                stopLocationProvider()
                tracking = true
            }
            // UPDATE and PROCESS go through the same handler, so both accept either a Location
            // extra or a fused LocationResult.
            IOBusActions.LOCATION_SERVICE_UPDATE.action -> {
                onActionLocationUpdate(intent)
                tracking = true
            }
            IOBusActions.LOCATION_SERVICE_PROCESS.action -> {
                onActionLocationUpdate(intent)
                tracking = true
            }
            IOBusActions.SERVICE_DISCONNECT.action -> {
                onDisconnect()
                tracking = true
            }
            IOBusActions.INACTIVE_USER_RESET.action -> {
                onResetAlarmManager()
                tracking = true
            }

            // CREATE is the soft connect that honours the current marketplace flag; CREATE_FORCE
            // and CONNECT both force the connection.
            IOBusActions.BB_SERVICE_CREATE.action -> {
                doConnectCmd(false)
                tracking = true
            }
            IOBusActions.BB_SERVICE_CREATE_FORCE.action -> {
                doConnectCmd(true)
                tracking = true
            }
            IOBusActions.BB_SERVICE_CONNECT.action -> {
                doConnectCmd(true)
                tracking = true
            }
            IOBusActions.BB_SERVICE_DISCONNECT.action -> {
                doDisconnectCmd()
                tracking = true
            }
            IOBusActions.BB_LAST_LOCATION.action -> {
                sendLastLocation()
                tracking = true
            }
            IOBusActions.FLEET_LOCATION_LAST.action -> {
                sendLastLocationFleet()
                tracking = true
            }
            IOBusActions.FLEET_LOCATION_CURRENT.action -> {
                sendCurrentLocationFleet()
                tracking = true
            }

            IOBusActions.FLEET_LOCATION_UPDATE_START.action -> {
                startLocationUpdateFleet()
                tracking = true
            }
            IOBusActions.FLEET_LOCATION_UPDATE_STOP.action -> {
                stopLocationUpdateFleet()
                tracking = true
            }
        }

        // Analytics receives the raw extras only when there are extras; an intent sent without
        // extras is still routed but not logged.
        if (tracking && intent.extras != null)
            onActionTrackAnalytics(intent)

        return tracking
    }

    /**
     * [intent] interno da aplicação
     * Debug do servico ForegroundService
     */
    private fun handleIntentDebug(intent: Intent): Boolean {
        // Each debug action returns true right after its report; unmatched actions return false.
        when(intent.action){
            IOBusActions.DEBUG_LOG_CALL_STATE.action -> {
                onActionReport(intent)
                return true
            }
            IOBusActions.DEBUG_LOG_CALL_STATE_CONNECTION.action -> {
                onActionReportStateConnection(intent)
                return true
            }
            IOBusActions.DEBUG_LOG_CALL_STATE_BATTERY.action -> {
                onActionReportBatteryStatus(intent)
                return true
            }
            IOBusActions.DEBUG_CONFIG_LOCATION.action -> {
                onActionDebugConfigLocation(intent)
                return true
            }
        }
        return false
    }

    private var fakeLocationRequest: LocationRequest? = null
    private fun onActionDebugConfigLocation(intent: Intent) {
        // Cleared first, so a debug intent without both "lat" and "lnt" leaves no fake request
        // set.
        fakeLocationRequest = null
        intent.extras?.let { bundle ->
            if (bundle.containsKey("lat") && bundle.containsKey("lnt")) {
                val lat = bundle.getString("lat", "0.1").toDouble()
                val lnt = bundle.getString("lnt", "0.1").toDouble()
                val fakeGps = bundle.getString("fakeGps", "false").toBoolean()
                fakeLocationRequest = LocationRequest(
                    lat,
                    lnt,
                    fakeGps
                )
            }
        }
    }

    /**
     * [intent] de nova localização
     */
    private fun onActionLocationUpdate(intent: Intent) {
        // Prefers a ready Location under "delivery.borabora.location". Otherwise it reads a
        // fused-provider LocationResult packed in the intent, and it does nothing when neither
        // carries a location.
        val locationUpdateDefault = intent.getParcelableExtra<Location>("delivery.borabora.location")
        locationUpdateDefault?.also { lastLocation ->
            onSendNewLocation(lastLocation)
        } ?: run {
            val locationResult = LocationResult.extractResult(intent)
            if (locationResult == null || locationResult.lastLocation == null)
                return
            onSendNewLocation(locationResult.lastLocation!!)
        }
    }

    /**
     * [intent] de mudança de estado de rede (gps, internet ou hub)
     */
    private fun onActionNetworkChanged(intent: Intent) {
        // Missing extras make provider null, so nothing happens, and state falls back to false.
        val provider = intent.extras?.getString("NETWORK_PROVIDER", null)
        val state = intent.extras?.getBoolean("NETWORK_STATE", false) ?: false
        if (provider != null) {
            when (provider) {
                "gps" -> {
                    // For gps and internet the notification changes only while the marketplace is
                    // online. Regaining the provider restores the normal notification; losing it
                    // shows the matching warning.
                    if (state) {
                        if (MApp.isMarketplaceOnline)
                            NotificationForegroundHelpers.showNotification(this)
                    } else {
                        if (MApp.isMarketplaceOnline)
                            NotificationForegroundHelpers.setNotificationNoGPS(this)
                    }
                }
                "internet" -> {
                    if (state){
                        if (MApp.isMarketplaceOnline)
                            NotificationForegroundHelpers.showNotification(this)
                    } else {
                        if (MApp.isMarketplaceOnline)
                            NotificationForegroundHelpers.setNotificationNoInternet(this)
                    }
                }
                "hub" -> {
                    // The hub connects only when state is true and MApp.isNetworkFull holds. Any
                    // other mix, for example state true with isNetworkFull false, stops the hub.
                    if (state && MApp.isNetworkFull)
                        startHubConnection()
                    else stopHubConnection()
                }
            }
        }
    }

    private fun onActionOrderAccept(intent: Intent) {
        // A Pedido parcel wins over the id. getLong defaults to 0, so an intent with neither a
        // parcel nor a positive id does nothing. The acceptance code extra is used only on the id
        // path; the model path takes the order's own metadadoDeAceite.
        val pedido = intent.extras?.getParcelable<Pedido>(ConstantsPedido.KEY_PARCEL_PEDIDO)
        val pedidoId = intent.extras?.getLong(ConstantsPedido.KEY_PARCEL_PEDIDO_ID, 0)
        val codigoAceite = intent.extras?.getString(ConstantsPedido.KEY_PARCEL_PEDIDO_CODIGO_ACEITE, "")
        if (pedido != null) {
            onActionOrderAcceptByModel(pedido)
        } else if (pedidoId != null && pedidoId > 0) {
            onActionOrderAcceptById(pedidoId, codigoAceite)
        }
    }

    private fun onActionOrderAcceptById(orderId: Long, acceptedMetadata: String?) {
        // Hides the order notification before the request, so it disappears even when the accept
        // call fails; runUiResult shows the outcome to the user.
        if (orderId <= 0) return
        Notify.Order.hide(orderId)
        // A standalone IO scope runs the network call off the main thread; it is not tied to
        // lifecycleScope, so onDestroy does not cancel it.
        CoroutineScope(Dispatchers.IO).launch {
            val result = repoGp.aceitarPedido(orderId, acceptedMetadata, EventActionBy.POPUP_BY_USER)
            runUiResult(result)
        }
    }

    private fun onActionOrderAcceptByModel(order: Pedido) {
        onActionOrderAcceptById(order.id, order.metadadoDeAceite)
    }

    private fun onActionOrderReject(intent: Intent) {
        val pedido = intent.extras?.getParcelable<Pedido>(ConstantsPedido.KEY_PARCEL_PEDIDO)
        val pedidoId = intent.extras?.getLong(ConstantsPedido.KEY_PARCEL_PEDIDO_ID, 0)
        if (pedido != null) {
            onActionOrderRejectByModel(pedido)
        } else if (pedidoId != null && pedidoId > 0) {
            onActionOrderRejectById(pedidoId)
        }
    }

    /**
     * Created with the service and shared by the accept and reject paths.
     */
    private val repoGp = GpHttpRepository()
    private fun onActionOrderRejectById(orderId: Long) {
        if (orderId <= 0) return
        Notify.Order.hide(orderId)

        CoroutineScope(Dispatchers.IO).launch {
            val result = repoGp.recusarPedido(orderId, EventActionBy.POPUP_BY_USER)
            // The result is published whether or not it succeeded; the snackbar appears only for
            // failures while an activity is visible.
            RxBus.publish(RxBusEventApp.ResultOrderReject(result))
            if (!result.isSuccess) {
                val currentActivity = MApp.appConfig.currentActivity
                if (currentActivity != null && (result.erro || result.dataResult == null)) {
                    SnackBarHelpers.snackBarError(currentActivity.rootView(), result.mensagemErro!!).show()
                }
            }
        }
    }

    private fun onActionOrderRejectByModel(order: Pedido) {
        onActionOrderRejectById(order.id)
    }

    private fun <T> runUiResult(resultRequest: IBaseResult<out T>, onSuccess: (Activity) -> Unit = {}) {
        // Does nothing without a current activity. With one, a non-error result carrying data runs
        // onSuccess, which is a no-op by default, and anything else shows mensagemErro in an error
        // snackbar.
        val currentActivity = MApp.appConfig.currentActivity
        if (currentActivity != null) {
            if (!resultRequest.erro && resultRequest.dataResult != null) {
                onSuccess(currentActivity)
                return
            }
            SnackBarHelpers.snackBarError(currentActivity.rootView(), resultRequest.mensagemErro!!).show()
        }
    }

    private fun onActionReport(intent: Intent) {
        // A missing cmd_id reads as -1, so missing, zero or negative ids report everything.
        // Positive ids match a messageId, and unknown ids also fall back to the full report.
        val cmdId = intent.getIntExtra("cmd_id", -1)
        if (cmdId <= 0)
            onActionReportAll(intent)
        else
            onActionReportByMessageId(intent, cmdId)
    }

    private fun onActionReportByMessageId(intent: Intent, cmdId: Int) {
        when (cmdId) {
            IOBusActions.DEBUG_LOG_CALL_STATE_BATTERY.messageId ->
                onActionReportBatteryStatus(intent)
            IOBusActions.DEBUG_LOG_CALL_STATE_CONNECTION.messageId ->
                onActionReportStateConnection(intent)
            else -> onActionReportAll(intent)
        }
    }

    private fun onActionReportAll(intent: Intent) {
        onActionReportStateConnection(intent)
        onActionReportBatteryStatus(intent)
    }

    private fun onActionReportStateConnection(intent: Intent) {
        // Builds one multi-line string so that the state dump lands in a single log entry.
        var logInfo = ""
        logInfo += "$LOG_TAG.onStartCommand - ${intent.action}\n"
        logInfo += "🎯 isNetworkOnline: ${MApp.isNetworkOnline}\n"
        logInfo += "🎯 isMarketplaceOnline: ${MApp.isMarketplaceOnline}\n"
        logInfo += "🎯 isRequestingLocationUpdates: ${MApp.isLocationUpdateOnline}\n"
        logi(logInfo, LOG_TAG)
    }

    private fun onActionReportBatteryStatus(intent: Intent) {
        // Reads the BatteryManager properties and the sticky ACTION_BATTERY_CHANGED intent side by
        // side, so both sources appear in the same log.
        val bm = applicationContext.getSystemService(BATTERY_SERVICE) as BatteryManager
        val bmBatteryCapacity = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        val bmBatteryProperties =  bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS)
        val batFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // Registering a null receiver registers nothing and returns the last sticky battery
        // broadcast. From API 33 an export flag must be given, hence RECEIVER_NOT_EXPORTED.
        val batStatus: Intent? = if (isAtLeastApi33()) {
            applicationContext.registerReceiver(null, batFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            applicationContext.registerReceiver(null, batFilter)
        }
        if (batStatus != null) {
            var logInfo = ""
            val health = batStatus.getIntExtra(BatteryManager.EXTRA_HEALTH, -1)
            val status = batStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
            // A full battery counts as charging too.
            val isCharging: Boolean = status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL

            val chargePlug: Int = batStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
            val usbCharge: Boolean = chargePlug == BatteryManager.BATTERY_PLUGGED_USB
            val acCharge: Boolean = chargePlug == BatteryManager.BATTERY_PLUGGED_AC

            val level: Int = batStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale: Int = batStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1)

            logInfo += "$LOG_TAG.onStartCommand - ${intent.action}\n"

            logInfo += "🎯 BatteryManager\n"
            logInfo += "🎯 BatteryManager.BATTERY_PROPERTY_CAPACITY: $bmBatteryCapacity\n"
            logInfo += "🎯 BatteryManager.BATTERY_PROPERTY_STATUS: $bmBatteryProperties\n"


            logInfo += "🎯 IntentFilter\n"
            logInfo += "🎯 IntentFilter.EXTRA_HEALTH: $health\n"
            logInfo += "🎯 IntentFilter.EXTRA_STATUS: $status\n"
            logInfo += "🎯 IntentFilter.EXTRA_PLUGGED: $chargePlug\n"
            logInfo += "🎯 IntentFilter.EXTRA_LEVEL: $level\n"
            logInfo += "🎯 IntentFilter.EXTRA_SCALE: $scale\n"
            // The ratio level/scale is logged as is: level 50 with scale 100 prints 0.5. When both
            // extras are missing they default to -1 and the ratio prints 1.0.
            logInfo += "🎯 Battery ${((level.toDouble() / scale)).toDouble()} %\n"
            logInfo += "🎯 isCharging: $isCharging\n"
            logInfo += "🎯 usbCharge: $usbCharge\n"
            logInfo += "🎯 acCharge: $acCharge\n"
            logi(logInfo, LOG_TAG)
        }
    }

    /**
     * [intent] interno da aplicação, uri analytics
     */
    private fun onActionTrackAnalytics(intent: Intent) {
        // Hands the whole extras bundle to AnalyticsApp; handleIntent calls this only for
        // recognised actions with non-null extras.
        AnalyticsApp.logAction(intent.extras)
    }

    /**
     * Dumps everything about a start command into one log entry. cmd_id is read both as Int and as
     * Long because getIntExtra and getLongExtra each return their default when the stored type
     * differs.
     */
    private fun printCommand(intent: Intent?, flags: Int, startId: Int){
        var logInfo = ""
        logInfo += "$LOG_TAG".plus(".onStartCommand").plus("\n")
        logInfo += "🎯 flags: $flags".plus("\n")
        logInfo += "🎯 startId: $startId".plus("\n")
        logInfo += "🎯 intent: $intent".plus("\n")
        logInfo += "🎯 intent.action: ${intent?.action}".plus("\n")
        logInfo += "🎯 intent.extras: ${intent?.extras}".plus("\n")

        logInfo += "🎯 intent.extras.CMD | ${intent?.extras?.containsKey("cmd")} | ${intent?.getStringExtra("cmd")}".plus("\n")
        logInfo += "🎯 intent.extras.CMD_ID | ${intent?.extras?.containsKey("cmd_id")} | ${intent?.getIntExtra("cmd_id", -1)}".plus("\n")
        logInfo += "🎯 intent.extras.CMD_ID | ${intent?.extras?.containsKey("cmd_id")} | ${intent?.getLongExtra("cmd_id", -1)}".plus("\n")

        logInfo += "🎯 intent.extras.messageId: ${intent?.extras?.get("messageId")}".plus("\n")
        logInfo += "🎯 intent.extras.keys: ${intent?.extras?.keySet()?.toList()?.joinToString(",")}".plus("\n")

        logi(logInfo, LOG_TAG)
    }

    @Synchronized
    fun startHubConnection() {
        // When already connected, Dart is skipped entirely and the local success path reruns,
        // which restarts location, pulling and the alarm.
        if (MApp.isConnectedInHub) {
            startHubConnectionSuccess()
            return
        }

        // Fetches a fresh high-accuracy fix in parallel with the Dart request below; the Dart call
        // does not wait for it. Any fix found is saved on the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            val location = mLocationUpdateManager.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY)
            if (location != null) {
                val request = LocationRequest(
                    location.latitude,
                    location.longitude,
                    location.isFake(),
                    SessionManager.token,
                    DeviceHelpers.getDeviceDateTime()
                )
                withContext(Dispatchers.Main) {
                    sharedPrefManager.setLastLocation(request)
                }
            }
        }

        // Dart receives a JSON object holding only accessToken; its answer returns as
        // "service.connectInHubResult" in onMethodCall.
        val args = mapOf<String, Any?>(
            "accessToken" to SessionManager.token
        )
        // Logs only the key names, never the token value.
        Log.d("connectInHub", "startHubConnection - args: ${args.keys}")
        mBackgroundChannel?.invokeMethod(
            "main.connectInHub",
            JsonExt.gson.toJson(args, object : TypeToken<Map<String, Any?>>() {}.type)
        )
    }

    private fun onResetAlarmManager() {
        // Cancelling and then scheduling restarts the inactivity countdown from now: with 12
        // hours, the next alarm moves to 12 hours after this reset.
        onStopAlarmManager()
        onStartAlarmManager()
    }

    private fun onResultConnectInHub(apiResult: ApiResult<ClientConnected>) {
        // There are three outcomes. An error marks the marketplace offline and stops pulling
        // without touching location. A 401 code runs the full local teardown. Anything else counts
        // as a successful connect. The raw result is always published afterwards.
        if (apiResult.erro()) {
            MApp.isMarketplaceOnline = false
            mGpPullingController.stopTimerPulling()
        } else if (apiResult.code() != null && apiResult.code() == 401) {
            stopHubConnectionSuccess()
        } else {
            startHubConnectionSuccess()
        }
        RxBus.publish(RxBusEventApp.OnClientConnected(apiResult))
    }

    private fun onResultDisconnectInHub(apiResult: ApiResult<String>) {
        // An error carrying code 200 puts the marketplace flag back online, and other errors leave
        // the flags as they are. A non-error result runs the local teardown, which clears the
        // session if onDisconnect asked for it. The flag is then reset, so a later disconnect
        // keeps the session unless asked again.
        if (apiResult.erro()) {
            if (apiResult.code() != null && apiResult.code() == 200) {
                MApp.isMarketplaceOnline = true
            }
        } else {
            stopHubConnectionSuccess()
        }
        isClearUserSession = false
        RxBus.publish(RxBusEventApp.OnClientDisconnected(apiResult))
    }

    //region MethodChannel

    private val channelName: String = "ForegroundService"
    /**
     * The Dart entrypoint must use this same name; calls in both directions share the channel.
     */
    private val channelPath: String = "app.briletia.channels/$channelName"
    /**
     * Created once per service instance in startFlutterService and null before that, which is why
     * every call to Dart uses ?.
     */
    private var mBackgroundChannel: MethodChannel? = null
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Handles callbacks from Dart. Known methods return without calling result; only unknown
        // names answer notImplemented.
        Log.i(LOG_TAG, "#@#@ onMethodCall : ${call.method}")
        when (call.method) {
            "service.initialized" -> {
            }
            "service.connectInHubResult" -> {
                // Arguments arrive as a JSON string that is trimmed and then parsed with a generic
                // TypeToken, so ApiResult keeps its ClientConnected payload type; null arguments
                // are ignored.
                val args = call.arguments<String?>()
                if (args != null) {
                    val obj = JsonExt.gson.fromJson<ApiResult<ClientConnected>>(
                        args.trim(),
                        object : TypeToken<ApiResult<ClientConnected>>() {}.type
                    )
                    Log.i(LOG_TAG, "connectInHubResult : $obj")
                    onResultConnectInHub(obj)
                }
            }
            "service.disconnectFromHubResult" -> {
                val args = call.arguments<String?>()
                if (args != null) {
                    val obj = JsonExt.gson.fromJson<ApiResult<String>>(
                        args.trim(),
                        object : TypeToken<ApiResult<String>>() {}.type
                    )
                    Log.i(LOG_TAG, "disconnectFromHubResult : $obj")
                    onResultDisconnectInHub(obj)
                }
            }
            "service.pullingGetEvent" -> {
                val args = call.arguments<String?>()
                // Pulling events are resolved on IO and their exceptions are only logged, so a bad
                // event never propagates into the channel call.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        mGpPullingController.resolveEventMessageByFlutter(args)
                    } catch (ex: Exception) {
                        Log.e(LOG_TAG, "Error processing pullingGetEvent", ex)
                    }
                }
            }
            "service.reportException" -> {
                try {
                    // Missing fields fall back to marker strings naming the method. The Dart stack
                    // trace text becomes the message of a new Exception so that it can be
                    // reported.
                    val exceptionMessage = call.argument<String?>("message") ?: "service.reportException|message"
                    val exceptionStackTrace = call.argument<String?>("stackTrace") ?: "service.reportException|stackTrace"
                    reportException(Exception(exceptionStackTrace), exceptionMessage)
                } catch (ex: Exception) {
                    reportException(ex, "service.reportException")
                }
            }
            else -> {
                result.notImplemented()
                return
            }
        }
    }

    private fun startFlutterService(context: Context) {
        // Blocks until the Flutter loader is ready, then reuses the process-wide engine or creates
        // it. It registers the plugins, runs the Dart entrypoint and binds the channel to this
        // service.
        val loader = FlutterInjector.instance().flutterLoader()
        loader.startInitialization(applicationContext)
        // ensureInitializationComplete waits for startInitialization to finish, and
        // findAppBundlePath on the next line needs that to have happened.
        loader.ensureInitializationComplete(applicationContext, null)
        dartEntrypoint = DartExecutor.DartEntrypoint(loader.findAppBundlePath(), "mainForegroundService")

        synchronized(Any()) {
            // The engine lives in the companion, so a service recreated in the same process reuses
            // it; the plugins are registered again on every create.
            if (flutterEngine == null) {
                flutterEngine = FlutterEngine(applicationContext)
            }

            LocationUpdatePlugin.registerWith(applicationContext, flutterEngine!!)

            BriletiaAppPlugin.registerWith(applicationContext, flutterEngine!!)

            DeliveryPlugin.registerWith(applicationContext, flutterEngine!!)
        }

        val engine = flutterEngine
        if (engine != null) {
            // Inicia o entrypoint Dart do serviço
            engine.dartExecutor.executeDartEntrypoint(dartEntrypoint)

            //Monitora interações MethodChannel
            if (mBackgroundChannel == null) {
                // The channel is bound to the engine's messenger once per instance, and this
                // service becomes its handler for calls from Dart.
                mBackgroundChannel = MethodChannel(engine.dartExecutor.binaryMessenger, channelPath)
                mBackgroundChannel?.setMethodCallHandler(this)
            }
        }
    }

    /**
     * Static helpers for other components, plus state shared by every service instance in the
     * process.
     */
    companion object {
        private const val TAG_WIFI_LOCK: String = "briletia:service-wifilock"
        private const val TAG_WAKE_LOCK: String = "briletia:service-wakelock"
        /**
         * Shared across service instances and assigned only when null, so the Dart isolate and its
         * plugins outlive a single service instance.
         */
        private var flutterEngine: FlutterEngine? = null
        /**
         * Set by onDisconnect(context) before its intent goes out. stopHubConnectionSuccess reads
         * it to decide whether to clear the session and resets it, as onResultDisconnectInHub does.
         */
        private var isClearUserSession = false

        @Throws(PendingIntent.CanceledException::class)
        fun callChangeGps(context: Context, isConnected: Boolean) {
            changeNetworkState(context, isConnected, "gps")
        }

        @Throws(PendingIntent.CanceledException::class)
        fun callChangeInternet(context: Context, isConnected: Boolean) {
            changeNetworkState(context, isConnected, "internet")
        }

        @Throws(PendingIntent.CanceledException::class)
        fun callChangeMarketplace(context: Context, isConnected: Boolean) {
            changeNetworkState(context, isConnected, "hub")
        }

        @Throws(PendingIntent.CanceledException::class)
        fun changeNetworkState(context: Context, isConnected: Boolean, provider: String) {
            // Delivered through a service PendingIntent that is sent at once. Request code 0 with
            // FLAG_UPDATE_CURRENT means an existing PendingIntent with the same action is reused
            // and its extras replaced by these.
            val action = IOBusActions.NETWORK_CHANGED.action
            val intent = Intent(context.applicationContext, ForegroundService::class.java)
            intent.action = action
            intent.flags = if (isAtLeastApi31()) {
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            intent.putExtra("NETWORK_STATE", isConnected)
            intent.putExtra("NETWORK_PROVIDER", provider)
            // From API 31 every PendingIntent must state its mutability, hence FLAG_IMMUTABLE
            // there.
            val piFlags = if (isAtLeastApi31()) {
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            PendingIntent.getService(context.applicationContext, 0, intent, piFlags).send(0)
        }

        fun lastLocation(context: Context) {
            // Makes the service read the last known location and store it.
            send(context, IOBusActions.BB_LAST_LOCATION.action)
        }

        /**
         * When a caller intent is given, its data, flags and extras are copied in, with extras
         * replaced rather than merged. Its own action is overwritten too, so the caller sees the
         * changed action afterwards.
         */
        @Throws(PendingIntent.CanceledException::class)
        fun locationUpdateStart(context: Context, intent: Intent? = null) {
            val action = IOBusActions.LOCATION_SERVICE_START.action
            val serviceIntent = Intent(context.applicationContext, ForegroundService::class.java)
            serviceIntent.action = action
            if (intent != null) {
                intent.action = action
                serviceIntent.data = intent.data
                serviceIntent.flags = intent.flags
                serviceIntent.replaceExtras(intent)
            }
            // Replaces whatever flags were copied from the caller intent above.
            serviceIntent.flags = if (isAtLeastApi31()) {
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            val piFlags = if (isAtLeastApi31()) {
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            PendingIntent.getService(context.applicationContext, 0, serviceIntent, piFlags).send(0)
        }

        /**
         * Built the same way as locationUpdateStart but with the STOP action, which handleIntent
         * maps to stopLocationProvider.
         */
        @Throws(PendingIntent.CanceledException::class)
        fun locationUpdateStop(context: Context, intent: Intent? = null) {
            val action = IOBusActions.LOCATION_SERVICE_STOP.action
            val serviceIntent = Intent(context.applicationContext, ForegroundService::class.java)
            serviceIntent.action = action
            if (intent != null) {
                intent.action = action
                serviceIntent.data = intent.data
                serviceIntent.flags = intent.flags
                serviceIntent.replaceExtras(intent)
            }
            serviceIntent.flags = if (isAtLeastApi31()) {
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_CANCEL_CURRENT
            }
            val piFlags = if (isAtLeastApi31()) {
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            PendingIntent.getService(context.applicationContext, 0, serviceIntent, piFlags).send(0)
        }

        @Throws(PendingIntent.CanceledException::class)
        fun onDisconnect(context: Context, intent: Intent? = null) {
            // The flag is set before the intent is sent, so the teardown it triggers clears the
            // session.
            isClearUserSession = true
            val action = IOBusActions.SERVICE_DISCONNECT.action
            val serviceIntent = Intent(context.applicationContext, ForegroundService::class.java)
            serviceIntent.action = action
            if (intent != null) {
                intent.action = action
                serviceIntent.data = intent.data
                serviceIntent.flags = intent.flags
                serviceIntent.replaceExtras(intent)
            }
            val piFlags = if (isAtLeastApi31()) {
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            PendingIntent.getService(context.applicationContext, 0, serviceIntent, piFlags).send(0)
        }

        /**
         * Generic sender used by lastLocation. Every helper shares the same code 0 PendingIntent
         * form and differs only by action, so each action keeps its own PendingIntent.
         */
        fun send(context: Context, action: String, intent: Intent? = null) {
            val serviceIntent = Intent(context.applicationContext, ForegroundService::class.java)
            serviceIntent.action = action
            if (intent != null) {
                intent.action = action
                serviceIntent.data = intent.data
                serviceIntent.flags = intent.flags
                serviceIntent.replaceExtras(intent)
            }
            val piFlags = if (isAtLeastApi31()) {
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            PendingIntent.getService(context.applicationContext, 0, serviceIntent, piFlags).send(0)
        }

        fun start(context: Context) {
            // Starts the service in the foreground without an action, so onStartCommand routes
            // nothing and only shows the foreground notification; onCreate does the rest on a
            // first start.
            val intent = Intent(context, ForegroundService::class.java)
            intent.flags = Intent.FLAG_INCLUDE_STOPPED_PACKAGES
            ContextCompat.startForegroundService(context, intent)
        }

        /**
         * Sends HUB_SERVICE_START, which handleIntent maps to startHubConnection.
         */
        @Throws(PendingIntent.CanceledException::class)
        fun startHub(context: Context, intent: Intent? = null) {
            val action = IOBusActions.HUB_SERVICE_START.action
            val serviceIntent = Intent(context.applicationContext, ForegroundService::class.java)
            serviceIntent.action = action
            if (intent != null) {
                intent.action = action
                serviceIntent.data = intent.data
                serviceIntent.flags = intent.flags
                serviceIntent.replaceExtras(intent)
            }
            val piFlags = if (isAtLeastApi31()) {
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            PendingIntent.getService(context.applicationContext, 0, serviceIntent, piFlags).send(0)
        }

        /**
         * Sends HUB_SERVICE_STOP, which handleIntent maps to stopHubConnection.
         */
        @Throws(PendingIntent.CanceledException::class)
        fun stopHub(context: Context, intent: Intent? = null) {
            val action = IOBusActions.HUB_SERVICE_STOP.action
            val serviceIntent = Intent(context.applicationContext, ForegroundService::class.java)
            serviceIntent.action = action
            if (intent != null) {
                intent.action = action
                serviceIntent.data = intent.data
                serviceIntent.flags = intent.flags
                serviceIntent.replaceExtras(intent)
            }
            val piFlags = if (isAtLeastApi31()) {
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            PendingIntent.getService(context.applicationContext, 0, serviceIntent, piFlags).send(0)
        }
    }

    //endregion

    //region Factory

    private suspend fun sendAccessTokenRequest(args: Map<String, String?>) {
        // Serialises off the main thread, then switches to Main because Flutter platform channel
        // calls must run on the platform thread.
        val json = JsonExt.gson.toJson(args, object : TypeToken<Map<String, String?>>() {}.type)
        withContext(Dispatchers.Main) {
            mBackgroundChannel?.invokeMethod("main.sendAccessToken", json)
        }
    }

    private suspend fun sendSavedLocationRequest(lastLocation: String?) {
        withContext(Dispatchers.Main) {
            // Forwards the stored JSON string unchanged to Dart's "main.sendLastLocation".
            mBackgroundChannel?.invokeMethod("main.sendLastLocation", lastLocation)
        }
    }

    fun onDisconnect() {
        // Asks the hub to disconnect, then stops tracking and the service without waiting for
        // Dart's answer.
        stopHubConnection()
        disconnectFromService()
    }

    private fun disconnectFromService() {
        // Clears both location flags, releases the wake lock, hides the notification, cancels the
        // force-update loop and stops the service; it does not remove location updates itself.
        mIsLocationUpdatesEnabled = false
        MApp.isLocationUpdateOnline = false
        mWakeLockManager.actionReleaseWakeLock()

        NotificationForegroundHelpers.hideNotify(this)
        stopJobForceUpdate()
        stopSelf()
    }

    private fun getAlarmIntent(): PendingIntent {
        // Builds an equal PendingIntent on every call, with the same request code and action, so
        // the one passed to cancel matches the one that was scheduled.
        val piFlags = if (isAtLeastApi31()) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        return IOBusReceiver.newPendingIntent(this, 0, piFlags) {
            action = IOBusActions.INACTIVE_USER_NOTIFY.action
        }
    }

    private fun onStopAlarmManager() {
        getAlarmManager().cancel(getAlarmIntent())
    }

    private fun onStartAlarmManager() {
        val alarmManager = getAlarmManager()
        // 1000*60*60 gives 3,600,000 ms per hour, multiplied by the Long hour count: 12 hours
        // gives 43,200,000 ms.
        val triggerInMs = 1000 * 60 * 60 * remoteParamTimeInactiveUser

        // The alarm first fires one interval from now and then repeats at that interval. Inexact
        // lets the system shift it, and ELAPSED_REALTIME_WAKEUP wakes the device.
        alarmManager.setInexactRepeating(
            /* type = */ AlarmManager.ELAPSED_REALTIME_WAKEUP,
            /* triggerAtElapsedRealtime = */ SystemClock.elapsedRealtime() + triggerInMs,
            /* intervalMillis = */ triggerInMs,
            /* operation = */ getAlarmIntent()
        )
    }

    private fun onSendNewLocation(location: Location){
        // Every location the service obtains ends up here. It updates the fake-GPS flag and
        // MApp.lastLocation, then stores a LocationRequest stamped with the token and device time;
        // Dart receives it only when the pulling callback reads it back.
        MApp.appConfig.isFakeGps = location.isFake()
        MApp.lastLocation = location
        val lastLocation =
            LocationRequest(
                location.latitude,
                location.longitude,
                location.isFake(),
                SessionManager.token,
                DeviceHelpers.getDeviceDateTime()
            )
        sharedPrefManager.setLastLocation(lastLocation)
    }

    @SuppressLint("MissingPermission")
    fun sendLastLocation() {
        // Stores the last known location in shared prefs on IO rather than sending it; a null
        // location leaves the stored value unchanged.
        CoroutineScope(Dispatchers.IO).launch {
            val location = mLocationUpdateManager.getLastLocation()
            if (location != null) {
                val lastLocation =
                    LocationRequest(
                        location.latitude,
                        location.longitude,
                        location.isFake(),
                        SessionManager.token,
                        DeviceHelpers.getDeviceDateTime()
                    )
                sharedPrefManager.setLastLocation(lastLocation)
            }
        }
    }

    /**
     * Created lazily by the fleet senders and reused afterwards.
     */
    private var mBffDeliveryRepository: BffDeliveryRepository? = null

    @SuppressLint("MissingPermission")
    fun sendCurrentLocationFleet() {
        if (mBffDeliveryRepository == null) mBffDeliveryRepository = BffDeliveryRepository()
        CoroutineScope(Dispatchers.IO).launch {
            val hasPermissionLocation = PermissionHelpers.run { this@ForegroundService.hasPermissionLocationAny() }
            // Without location permission, or with GPS off, the fixed coordinates 0.1, 0.1 are
            // sent instead of a fix. Nothing is sent while no user id is known.
            if (!hasPermissionLocation || !PermissionHelpers.isGpsOn(applicationContext)) {
                if (SessionManager.usuarioId != null)
                    mBffDeliveryRepository?.sendLocation(0.1, 0.1,
                            MApp.appConfig.isFakeGps,
                            SendLocationOriginEnum.silentPush
                        )
                return@launch
            }

            // A fresh high-accuracy fix is requested; a null fix sends nothing.
            val location = mLocationUpdateManager.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY)
            if (location != null) {
                if (SessionManager.usuarioId != null)
                    mBffDeliveryRepository?.sendLocation(location.latitude, location.longitude,
                            MApp.appConfig.isFakeGps,
                            SendLocationOriginEnum.silentPush
                        )
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun sendLastLocationFleet() {
        // Works like sendCurrentLocationFleet but sends the cached last location instead of a
        // fresh fix.
        if (mBffDeliveryRepository == null) mBffDeliveryRepository = BffDeliveryRepository()
        CoroutineScope(Dispatchers.IO).launch {
            val hasPermissionLocation = PermissionHelpers.run { this@ForegroundService.hasPermissionLocationAny() }
            if (!hasPermissionLocation || !PermissionHelpers.isGpsOn(applicationContext)) {
                if (SessionManager.usuarioId != null)
                    mBffDeliveryRepository?.sendLocation(0.1, 0.1,
                            MApp.appConfig.isFakeGps,
                            SendLocationOriginEnum.silentPush
                        )
                return@launch
            }

            val location = mLocationUpdateManager.getLastLocation()
            if (location != null) {
                if (SessionManager.usuarioId != null)
                    mBffDeliveryRepository?.sendLocation(location.latitude, location.longitude,
                            MApp.appConfig.isFakeGps,
                            SendLocationOriginEnum.silentPush
                        )
            }
        }
    }

    private fun startHubConnectionSuccess() {
        // Marks the hub connected and the marketplace online. It then drops the stored location so
        // that only new fixes reach Dart, and starts location updates, the pulling timer and the
        // inactivity alarm.
        MApp.isConnectedInHub = true
        MApp.isMarketplaceOnline = true
        /**
         * Limpa 'Ultima localizacao enviada'
         */
        sharedPrefManager.cleanLastLocation()
        startLocationProvider()
        // The first callback pushes the token to Dart. The second forwards the stored last
        // location only when one is non-blank. Both hop to IO, and the senders switch back to Main
        // for the channel call.
        mGpPullingController.startTimerPulling(lifecycleScope, {
            val args = mapOf("accessToken" to SessionManager.token)
            CoroutineScope(Dispatchers.IO).launch {
                sendAccessTokenRequest(args)
            }
        }, {
            val lastLocation = sharedPrefManager.getLastLocation()
            if (lastLocation.isNotNullOrBlank()) {
                CoroutineScope(Dispatchers.IO).launch {
                    sendSavedLocationRequest(lastLocation)
                }
            }
        })
        onStartAlarmManager()
    }

    @Synchronized
    fun stopHubConnection() {
        // When not connected, the local teardown runs straight away. When connected, Dart is asked
        // to disconnect, and the teardown waits for "service.disconnectFromHubResult".
        if (!MApp.isConnectedInHub) {
            stopHubConnectionSuccess()
            return
        }

        val args = mapOf<String, Any?>(
            "accessToken" to SessionManager.token
        )
        mBackgroundChannel?.invokeMethod(
            "main.disconnectFromHub",
            JsonExt.gson.toJson(args, object : TypeToken<Map<String, Any?>>() {}.type)
        )
    }

    private fun stopHubConnectionSuccess() {
        // Local teardown that mirrors the success path. stopLocationProvider always ends in
        // disconnectFromService, so this also stops the service; the session is cleared only when
        // onDisconnect set the flag.
        MApp.isConnectedInHub = false
        MApp.isMarketplaceOnline = false
        mGpPullingController.stopTimerPulling()
        stopLocationProvider()
        onStopAlarmManager()
        if (isClearUserSession) {
            SessionManager.clearAll()
            isClearUserSession = false
        }
    }

    private fun stopJobForceUpdate() {
        // Nulling the reference lets startJobForceUpdate launch a new loop later.
        forceUpdateJob?.cancel()
        forceUpdateJob = null
    }

    /**
     * The single force-update loop; when it is null or inactive, a new one may be started.
     */
    private var forceUpdateJob: Job? = null

    private fun startJobForceUpdate() {
        //Primeira atualização com a atualização da última localização conhecida
        mLocationUpdateManager.getLastKnownLocation()?.also {
            onSendNewLocation(it)
        }
        mLocationUpdateManager.locationProvider.flushLocations()

        if (forceUpdateJob != null && forceUpdateJob?.isActive == true)
            return

        forceUpdateJob = lifecycleScope.launch {
            // The loop ends when lifecycleScope is cancelled or stopJobForceUpdate cancels the
            // job. A failing fix is reported and the loop carries on.
            while (lifecycleScope.isActive) {
                try {
                    val locationUpdate = mLocationUpdateManager.getCurrentLocation(Priority.PRIORITY_BALANCED_POWER_ACCURACY)
                    if (locationUpdate != null)
                        onSendNewLocation(locationUpdate)
                } catch (es: Exception) {
                    reportException(es, "Error ForegroundService forceUpdateJob")
                }
                // Polls a balanced-power fix every 3.5 s, about 17 per minute, on top of the
                // callback updates.
                delay(3500)
            }
        }
    }

    private fun startLocationProvider() {
        // Proceeds only when the manager initialises. Both flags are set before the asynchronous
        // settings check, so a second call made during the check returns early.
        if (mLocationUpdateManager.initLocationUpdate()) {
            if (MApp.isLocationUpdateOnline || mIsLocationUpdatesEnabled)
                return

            mIsLocationUpdatesEnabled = true
            MApp.isLocationUpdateOnline = true
            mLocationUpdateManager.checkLocationSettings(
                { startLocationProviderSuccess(it) },
                {
                    // When location settings are not satisfied, both guard flags are cleared, the
                    // marketplace goes offline and the polling loop is stopped.
                    mIsLocationUpdatesEnabled = false
                    MApp.isLocationUpdateOnline = false
                    MApp.isMarketplaceOnline = false
                    stopJobForceUpdate()
                }
            )
        }
    }

    @SuppressLint("MissingPermission")
    private fun startLocationProviderSuccess(result: LocationSettingsResponse) {
        try {
            // Without location permission the problem is reported and no updates are requested;
            // both guard flags are cleared, so a later start can request them.
            val hasFineLocationPermissions = PermissionHelpers.run { applicationContext.hasPermissionLocation() }
            if (!hasFineLocationPermissions) {
                val exception = Exception()
                val exceptionMessage = "Permissões de localização negadas."
                reportException(exception, exceptionMessage)
                mIsLocationUpdatesEnabled = false
                MApp.isLocationUpdateOnline = false
                return
            }
            // Updates are delivered to the manager's callback on the main looper, and the returned
            // task selects the failure, cancel or success handling below.
            val task = mLocationUpdateManager.locationProvider.requestLocationUpdates(
                mLocationUpdateManager.locationRequest, mLocationUpdateManager.locationCallback, Looper.getMainLooper()
            )
            mLocationUpdateManager.getLastKnownLocation()
            task.addOnFailureListener {
                onLocationRequestFailed(it)
            }.addOnCanceledListener {
                mIsLocationUpdatesEnabled = false
                MApp.isMarketplaceOnline = false
                stopJobForceUpdate()
            }.addOnSuccessListener {
                onLocationUpdatesStarted(it)
            }
        } catch (unlikely: SecurityException) {
            loge("LocationUpdate - Lost location permissions. Couldn't remove updates - ${unlikely.message}",
                LOG_TAG, unlikely)
            unlikely.printStackTrace()
        }
    }

    private fun startLocationUpdateFleet() {
        // Holds the wake and Wi-Fi locks, then schedules a repeating alarm that sends
        // FLEET_LOCATION_CURRENT to IOBusReceiver.
        mWakeLockManager.actionAcquireWakeLock(true, TAG_WAKE_LOCK, TAG_WIFI_LOCK)
        val alarmManager = getAlarmManager()
        // (1000*60)*2 gives 120,000 ms, so the first fleet fix is requested about two minutes
        // after the start and then roughly every two minutes.
        val triggerInMs = (1000 * 60) * 2.toLong()
        alarmManager.setInexactRepeating(
            /* type = */ AlarmManager.ELAPSED_REALTIME_WAKEUP,
            /* triggerAtElapsedRealtime = */ SystemClock.elapsedRealtime() + triggerInMs,
            /* intervalMillis = */ triggerInMs,
            /* operation = */ alarmIntentLocation
        )
    }

    /**
     * Rebuilt on every read with the same action and request code, so stopLocationUpdateFleet
     * cancels the alarm scheduled above.
     */
    private val alarmIntentLocation: PendingIntent
        get() {
            val piFlags = if (isAtLeastApi31()) {
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            return IOBusReceiver.newPendingIntent(this@ForegroundService, 0, piFlags) {
                action = IOBusActions.FLEET_LOCATION_CURRENT.action
            }
        }


    private fun stopLocationUpdateFleet() {
        // Cancels the fleet alarm and releases the locks taken in startLocationUpdateFleet.
        getAlarmManager().cancel(alarmIntentLocation)
        mWakeLockManager.actionReleaseWakeLock()
    }

    private fun onLocationRequestFailed(e : Exception){
        // A failure to request updates is reported and unwinds the same state as a cancel: the
        // guard flag is cleared, the marketplace goes offline and the polling loop stops.
        PermissionHelpers.run { applicationContext.hasPermissionLocation() }
        reportException(e, "LocationUpdate - requestLocationUpdates.addOnFailureListener ")
        mIsLocationUpdatesEnabled = false
        MApp.isMarketplaceOnline = false
        stopJobForceUpdate()
    }

    private fun onLocationUpdatesStarted(task: Void?) {
        // Runs when the request task succeeds. It takes the locks, marks tracking and the
        // marketplace online, restores the normal notification and starts the polling loop.
        mWakeLockManager.actionAcquireWakeLock(true, TAG_WAKE_LOCK, TAG_WIFI_LOCK)
        mIsLocationUpdatesEnabled = true
        MApp.isMarketplaceOnline = true
        NotificationForegroundHelpers.showNotification(this@ForegroundService)
        startJobForceUpdate()
    }

    private fun stopLocationProvider() {
        // Clears the shared flag at once. Removing updates is asynchronous, and the remaining
        // guard is reset in onLocationUpdatesRemoved. The finally block always runs
        // disconnectFromService, so stopping location also stops the service.
        MApp.isLocationUpdateOnline = false
        try {
            if (mLocationUpdateManager.isInitializedLocationProvider) {
                mLocationUpdateManager.locationProvider
                    .removeLocationUpdates(mLocationUpdateManager.locationCallback)
                    .also {
                        // Flushes right after removal is requested, before the removal completes.
                        mLocationUpdateManager.locationProvider.flushLocations()
                    }.addOnCompleteListener {
                        onLocationUpdatesRemoved(it)
                    }
            }
        } catch (unlikely: SecurityException) {
            loge(
                "LocationUpdate - Lost location permissions. Couldn't remove updates - ${unlikely.message}",
                LOG_TAG, unlikely
            )
            unlikely.printStackTrace()
        } catch (ex: Exception){
            loge(
                "LocationUpdate - Lost location permissions. Couldn't remove updates - ${ex.message}",
                LOG_TAG, ex
            )
            ex.printStackTrace()
        } finally {
            disconnectFromService()
        }
    }

    private fun onLocationUpdatesRemoved(task: Task<Void>){
        // Called whatever the removal outcome. It resets both flags so that startLocationProvider
        // can run again, and cancels the polling loop.
        mIsLocationUpdatesEnabled = false
        MApp.isLocationUpdateOnline = false

        //Parar job de forçar atualização
        stopJobForceUpdate()
    }

    //endregion
}
