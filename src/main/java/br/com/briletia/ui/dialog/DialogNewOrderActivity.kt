/*
 * Shows a new order as a Flutter-drawn popup laid over other apps and relays the accept or reject
 * choice to the view model. onCreate reads the order, optional grouping, notification id and
 * countdown from the intent extras. It then starts a dedicated FlutterEngine at the
 * "showDialogOrder" entrypoint with those values and opens a MethodChannel whose accept and reject
 * calls go to AceitarRecusarPedidoViewModel. The view model's LiveData results come back through
 * the onResult handlers, which answer the saved MethodChannel.Result and usually call close(). The
 * FlutterView is added straight to the WindowManager, so close() and onDestroy must remove it.
 * They also dispose the RxBus subscriptions and destroy the engine.
 */
package br.com.briletia.ui.dialog

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.WindowManager.BadTokenException
import android.view.WindowManager.InvalidDisplayException
import android.view.WindowManager.LayoutParams
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.appcompat.app.AppCompatActivity
import app.briletia.commons.bi.EventActionBy
import app.briletia.commons.bi.EventContentType
import app.briletia.commons.bi.EventTrack
import app.briletia.commons.util.AppUtils
import app.briletia.commons.util.ProcessUtils
import app.briletia.core.extensions.isAtLeastApi27
import app.briletia.core.extensions.isAtLeastApi29
import app.briletia.core.extensions.isAtLeastApi33
import br.com.briletia.channels.delivery.DeliveryPlugin
import com.google.gson.reflect.TypeToken
import delivery.borabora.R
import delivery.borabora.bi.AnalyticsApp
import delivery.borabora.common.extensions.JsonExt
import delivery.borabora.common.extensions.observeIfNotActiveNonNull
import delivery.borabora.common.fluxoEntrega.AceitarRecusarPedidoViewModel
import delivery.borabora.common.rx.RxBus
import delivery.borabora.common.rx.RxBusEventApp
import delivery.borabora.common.rx.RxBusEventClient
import delivery.borabora.common.types.AlertContentEnum
import delivery.borabora.common.types.PedidoSituacaoEnum
import delivery.borabora.data.model.ActionResult
import delivery.borabora.data.model.Pedido
import delivery.borabora.data.model.PedidoAgrupamento
import delivery.borabora.data.source.ApiResult
import delivery.borabora.helpers.ConstantsPedido
import delivery.borabora.helpers.Helpers
import delivery.borabora.helpers.Notify
import delivery.borabora.helpers.PermissionHelpers
import delivery.borabora.helpers.reportException
import io.flutter.FlutterInjector
import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Owns one FlutterEngine per popup instance; the engine, the FlutterView and the home-button
 * receiver all live from onCreate to onDestroy.
 */
class DialogNewOrderActivity : AppCompatActivity() {
    private val LOG_TAG = "DialogNewOrderActivity"

    private val viewModel: AceitarRecusarPedidoViewModel by viewModels()

    private var orderModel: Pedido? = null
    private var orderGroupingModel: PedidoAgrupamento? = null
    private var notificationId: String = ""
    private var poolingEventName: String? = null
    /**
     * Default countdown used when no intent extras exist; onCreate overwrites it and derives
     * timeInMillisToShow from it.
     */
    private var timeInSecondsToShow: Int = 10
    private var timeInMillisToShow: Long = 10000L

    // region REFERENCES

    private var rxBusOrderAcceptJob: Disposable? = null
    private var rxBusOrderRejectJob: Disposable? = null
    private var rxBusUiClientJob: Disposable? = null

    private val receiverHomeButton: SystemHomeButtonReceiver = SystemHomeButtonReceiver(this)
    /**
     * Pending reply to Flutter's "onClickAcceptOrder" call, held until the view model answers; it
     * is nulled after error or success so each Result is answered at most once.
     */
    private var resultAcceptChannel: MethodChannel.Result? = null
    private var resultRejectChannel: MethodChannel.Result? = null

    private var mParams: LayoutParams? = null
    private var flutterView: FlutterView? = null
    /**
     * Assigned only in onCreate, so onActivityResult, onUserLeaveHint and onDestroy assume
     * onCreate has already run.
     */
    private lateinit var flutterEngine: FlutterEngine
    private lateinit var flutterViewEngine: FlutterViewEngine
    private lateinit var methodChannel: MethodChannel

    private val channelName = "DialogNewOrder"
    /**
     * Resolves to "app.briletia.channels/DialogNewOrder"; the Dart side must open a channel with
     * exactly this name or its calls reach no handler.
     */
    private val channelPath = "app.briletia.channels/${channelName}"

    //endregion

    private fun initObservers() {
        initRxBus()
        // Adding the view model as a lifecycle observer lets it react to this activity's lifecycle
        // events; each result LiveData is then routed to its matching onResult handler.
        lifecycle.addObserver(viewModel)
        
        viewModel.resultAceitarPedido.observeIfNotActiveNonNull(this, ::onResultAceitarPedido)
        viewModel.resultRecusarPedido.observeIfNotActiveNonNull(this, ::onResultRecusarPedido)
        viewModel.resultPedidoAgrupado.observeIfNotActiveNonNull(this, ::onResultPedidoAgrupado)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwarded to the engine wrapper so plugins attached through it can receive results of
        // activities they started.
        flutterViewEngine.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    @SuppressLint("NewApi")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before any Flutter setup so that a home or recents press during creation
        // already closes the popup.
        receiverHomeButton.register()

        orderModel = intent.extras?.getParcelable(ConstantsPedido.KEY_PARCEL_PEDIDO)
        orderGroupingModel = intent.extras?.getParcelable<PedidoAgrupamento?>(ConstantsPedido.KEY_PARCEL_PEDIDO_AGRUPAMENTO)
        notificationId = intent.extras?.getString("NOTIFICATION_ID") ?: ""
        poolingEventName = intent.extras?.getString("PULLING_EVENT_NAME")
        // Bundle.getInt returns 0 for a missing key, so the fallback of 10 applies only when there
        // are no extras at all.
        timeInSecondsToShow = intent.extras?.getInt("SECONDS") ?: ConstantsPedido.Popup.POPUP_NEW_ORDER_SHOW_TIME
        // The product is computed as Int before widening, e.g. SECONDS = 15 gives 15 * 1000 =
        // 15000L.
        timeInMillisToShow = (timeInSecondsToShow * 1000).toLong()

        val isOverlayGranted: Boolean = PermissionHelpers.isOverlayGranted(applicationContext)
        // The overlay layout params depend on whether the draw-over-other-apps permission is
        // granted; show() adds the view only when these params are non-null.
        mParams = Helpers.getLayoutParamsPopupOverlay(isOverlayGranted)

        flutterEngine = FlutterEngine(applicationContext)
        DeliveryPlugin.registerWith(applicationContext, flutterEngine)
        val entryPoint = DartExecutor.DartEntrypoint(FlutterInjector.instance().flutterLoader().findAppBundlePath(), "showDialogOrder")

        // Arguments are passed positionally: order JSON or null, countdown seconds as text,
        // notification id, grouping JSON or null. The Dart entrypoint reads them in this order.
        flutterEngine.dartExecutor.executeDartEntrypoint(
            entryPoint,
            listOf(
                orderModel?.let { JsonExt.gson.toJson(it, object : TypeToken<Pedido>() {}.type) },
                timeInSecondsToShow.toString(),
                notificationId,
                orderGroupingModel?.let { JsonExt.gson.toJson(it, object : TypeToken<PedidoAgrupamento>() {}.type) }
            )
        )
        methodChannel = MethodChannel(flutterEngine.dartExecutor, channelPath)

        // Accept and reject store the call's Result and answer it later from the onResult
        // handlers; "onClose" closes at once; any other method name is answered with
        // notImplemented.
        methodChannel.setMethodCallHandler { call, result ->
            when (call.method) {
                "onClickAcceptOrder" -> {
                    resultAcceptChannel = result
                    onPositiveAction()
                }

                "onClickRejectOrder" -> {
                    resultRejectChannel = result
                    onNegativeAction(EventActionBy.POPUP_BY_USER)
                }

                "onClose" -> close()
                else -> result.notImplemented()
            }
        }

        flutterViewEngine = FlutterViewEngine(flutterEngine)
        // The activity is attached before initObservers and show(), because show() attaches the
        // FlutterView through this same wrapper.
        flutterViewEngine.attachToActivity(this)
        DeliveryPlugin.registerWith(applicationContext, flutterEngine)
        // Created here but neither attached nor displayed; show() binds it to the engine and adds
        // it to the window.
        flutterView = FlutterView(this)
        initObservers()

        if (isAtLeastApi27()) {
            // On API 27+ the popup can appear over the lock screen and wake the display, so an
            // order arriving while the phone is locked is still seen.
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        }

        if (isAtLeastApi29()) {
            setInheritShowWhenLocked(true)
        }

        // An always-enabled callback swallows back presses, so the popup leaves only through
        // accept, reject, close or the handlers below.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Don't do the default
            }

        })

        show()
    }

    override fun onDestroy() {
        // The view was added to the WindowManager rather than to the activity's content, so it
        // must be removed by hand or it would outlive the activity.
        flutterView?.run { if (isShown) windowManager.removeViewImmediate(flutterView) }
        receiverHomeButton.unregister()

        // Disposing stops later RxBus events from calling close() on a destroyed activity.
        if (rxBusOrderAcceptJob?.isDisposed == false) rxBusOrderAcceptJob?.dispose()
        rxBusOrderAcceptJob = null
        
        if (rxBusOrderRejectJob?.isDisposed == false) rxBusOrderRejectJob?.dispose()
        rxBusOrderRejectJob = null
        
        if (rxBusUiClientJob?.isDisposed == false) rxBusUiClientJob?.dispose()
        rxBusUiClientJob = null
        
        mParams = null
        orderModel = null
        orderGroupingModel = null
        resultAcceptChannel = null
        resultRejectChannel = null

        viewModel.resultAceitarPedido.removeObserver(::onResultAceitarPedido)

        viewModel.resultRecusarPedido.removeObserver(::onResultRecusarPedido)

        viewModelStore.clear()

        // Does nothing when the activity is already finishing, because close() checks isFinishing
        // first.
        close()
        
        try {
            flutterView?.detachFromFlutterEngine()
            flutterView = null

            // The view and the activity are detached first; the engine is destroyed 100 ms later
            // on the main looper, and any failure is only logged.
            flutterViewEngine.detachActivity()
            
            // Destroy the engine after a short delay
            Handler(Looper.getMainLooper()).postDelayed({ destroyFlutterEngine(this) }, 100)
            
        } catch (e: Exception) {
            Log.e(LOG_TAG, "Error during FlutterEngine cleanup: ${e.message}", e)
        }
        
        super.onDestroy()
    }

    @Synchronized
    fun onNegativeAction(@NonNull eventActionBy: EventActionBy = EventActionBy.POPUP_BY_AUTOMATIC) {
        if (orderGroupingModel != null) {
            if (orderGroupingModel?.acoes != null) viewModel.recusarPedidoAgrupamento(orderGroupingModel?.acoes?.rejeitar)
        }
        else {
            val mOrderModel = orderModel ?: return

            run {
                try {
                    if (isFinishing || isDestroyed) return
                }
                catch (e: Exception) {
                    e.reportException("onNegativeAction")
                }
            }

            viewModel.recusarPedido(mOrderModel, eventActionBy)
        }
    }

    @Synchronized
    fun onPositiveAction() {
        if (orderGroupingModel != null) {
            if (orderGroupingModel?.acoes != null) viewModel.aceitarPedidoAgrupamento(orderGroupingModel?.acoes?.confirmar)
        }
        else {
            val mOrderModel = orderModel ?: return

            run {
                try {
                    if (isFinishing || isDestroyed) return
                }
                catch (e: Exception) {
                    e.reportException("onPositiveAction")
                }
            }

            viewModel.aceitarPedido(mOrderModel, EventActionBy.POPUP_BY_USER)
        }
    }

    fun onResultAceitarPedido(result: ApiResult<Pedido?>) {
        try {
            // Returns early when the activity is finishing or destroyed, so a late result never
            // opens an alert or replies to Flutter.
            if (isFinishing) return
            if (isDestroyed) return
        }
        catch (e: Exception) {
            e.reportException("aceitarPedido")
        }

        // A null payload is treated like an error. The alert uses the server message, or a default
        // string when that is null, and dismissing it closes the popup.
        if (result.erro() || result.dataResult() == null) {
            val titulo = getString(R.string.msg_attention)
            val mensagem = result.mensagemErro() ?: getString(R.string.error_default)
            runOnUiThread { showAcceptError(this, titulo, mensagem) }

            resultAcceptChannel?.error(result.code().toString(), mensagem, null)
            resultAcceptChannel = null
        }
        else {
            val pedido = result.dataResult()
            // When pagamentoOnline is false, the offline-payment alert is shown first and
            // navigation waits for its dismissal; otherwise navigation happens at once.
            if (pedido != null && !pedido.pagamentoOnline) {
                try {
                    val ace = AlertContentEnum.PEDIDO_COM_PAGAMENTO_OFFLINE
                    runOnUiThread {
                        Helpers.showAlertWindowError(
                            this@DialogNewOrderActivity, getString(ace.stringResIdTitle), getString(ace.stringResIdMessage)
                        ) {
                            result.dataResult()?.let { startActivityAndClose(it) }
                        }
                    }
                }
                catch (e: Exception) {
                    e.reportException("aceitarPedido - showAlert")
                }
            }
            else {
                result.dataResult()?.let { startActivityAndClose(it) }
            }

            // Flutter receives success right away in both branches, even while the offline-payment
            // alert is still waiting.
            resultAcceptChannel?.success("Pedido aceito!")
            resultAcceptChannel = null
        }
    }

    /**
     * One LiveData carries both grouping outcomes; result.action tells whether the saved accept or
     * reject Result should get the reply.
     */
    fun onResultPedidoAgrupado(result: ActionResult<out ApiResult<out Any>>) {
        try {
            if (isFinishing) return
            if (isDestroyed) return
        }
        catch (e: Exception) {
            e.reportException("PedidoAgrupado")
        }
        
        if (result.result.erro()) {
            val titulo = getString(R.string.msg_attention)
            val mensagem = result.result.mensagemErro() ?: getString(R.string.error_default)
            runOnUiThread { showGroupError(this, titulo, mensagem) }
            
            if(result.action == ActionResult.ActionResultType.Accept) {
                resultAcceptChannel?.error(result.result.code().toString(), mensagem, null)
                resultAcceptChannel = null
            }
            else if(result.action == ActionResult.ActionResultType.Reject) {
                resultRejectChannel?.error(result.result.code().toString(), mensagem, null)
                resultRejectChannel = null
            }
        }
        else {
            if(result.action == ActionResult.ActionResultType.Accept) {
                resultAcceptChannel?.success("Agrupamento aceito!")
                resultAcceptChannel = null
            }
            else if(result.action == ActionResult.ActionResultType.Reject) {
                resultRejectChannel?.success("Agrupamento recusado!")
                resultRejectChannel = null

                // Only for a rejected grouping whose pulling event was
                // "ClientNotificaRemocaoRota": the app is brought forward and navigation is reset
                // to "/homeLoggedin" before the popup closes.
                if (poolingEventName == "ClientNotificaRemocaoRota") {
                    AppUtils.bringAppToForeground(this@DialogNewOrderActivity)
                    RxBus.publish(RxBusEventApp.FlutterNavigationOffAllNamed("/homeLoggedin"))
                }
            }

            close()
        }
    }

    /**
     * On error the popup stays until the alert is dismissed; on success the pending reject Result
     * is answered and the popup closes immediately.
     */
    fun onResultRecusarPedido(result: ApiResult<String?>) {
        try {
            if (isFinishing) return
            if (isDestroyed) return
        }
        catch (e: Exception) {
            e.reportException("recusarPedido")
        }

        if (result.erro()) {
            val titulo = getString(R.string.msg_attention)
            val mensagem = result.mensagemErro() ?: getString(R.string.error_default)
            runOnUiThread { showRejectError(this, titulo, mensagem) }

            resultRejectChannel?.error(result.code().toString(), mensagem, null)
            resultRejectChannel = null
        }
        else {
            resultRejectChannel?.success("Pedido recusado!")
            resultRejectChannel = null

            close()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
    }

    override fun onUserLeaveHint() {
        // Lets engine plugins see that the user is leaving, before the default handling.
        flutterViewEngine.onUserLeaveHint()
        super.onUserLeaveHint()
    }

    // region PopupOverlay

    @Synchronized
    fun show() {
        // When an order is present, the show event is logged with foreground state, notification
        // id, display mode and whether the view is already shown.
        val track: EventTrack = EventTrack.NEW_ORDER_OVERLAY_SHOW

        orderModel?.also { 
            AnalyticsApp.logPedido(
                track,
                it.id,
                eventContentType = EventContentType.SHOW,
                paramBuilder = { fillShowTrackData(this@DialogNewOrderActivity, track, this) },
            )
        }

        try {
            if (flutterView == null) return

            // The view is attached to the engine on every call. It is added to the window only if
            // it is not shown yet and layout params exist, so a repeated show() adds it at most
            // once.
            flutterViewEngine.attachFlutterView(flutterView!!)

            if (flutterView?.isShown == false && mParams != null) {
                windowManager.addView(flutterView, mParams)
            }
            // The backend learns the order was shown, and how.
            orderModel?.let { viewModel.sendPedidoRenderizado(notificationId, track.eventName) }
        }
        catch (e: BadTokenException) { showException(e) }
        catch (e: InvalidDisplayException) { showException(e) }
        catch (e: Exception) { showException(e) }
    }

    /**
     * Handles a failed overlay by logging an error event and passing the order to
     * Notify.Order.showNew with the same notification id and countdown. The exception is reported
     * and logged even when no order is present.
     */
    private fun showException(e: Exception) {
        val mensagem = "PopupOverlay error : " + e.message
        val track: EventTrack = EventTrack.NEW_ORDER_OVERLAY_ERROR

        orderModel?.also {
            AnalyticsApp.logPedido(
                track,
                it.id,
                eventContentType = EventContentType.ERROR,
                message = mensagem,
                method = "${LOG_TAG}.show()",
                origin = LOG_TAG,
                success = false,
                paramBuilder = { fillExceptionTrackData(this@DialogNewOrderActivity, track, this) },
            )
            
            Notify.Order.showNew(it, notificationId, timeInSecondsToShow, false)
        }

        e.reportException(mensagem, track)
        Log.e("PopupOverlay", mensagem, e)
    }

    // endregion

    //region Helpers

    inner class SystemHomeButtonReceiver(
        private val context: Context
    ) : BroadcastReceiver() {

        /**
         * The system sends CLOSE_SYSTEM_DIALOGS when home or recents is pressed; onReceive then
         * closes the popup.
         */
        private val intentFilter: IntentFilter = IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS")

        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
                this@DialogNewOrderActivity.close()
            }
        }

        @SuppressLint("UnspecifiedRegisterReceiverFlag")
        fun register(): Intent? = if (isAtLeastApi33()) {
            context.registerReceiver(this, intentFilter, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(this, intentFilter)
        }

        fun unregister() = context.unregisterReceiver(this)
    }

    @Synchronized
    fun close() {
        try {
            if (!isFinishing) {
                if (flutterView != null && flutterView?.isShown == true) {
                    windowManager.removeViewImmediate(flutterView)
                }

                finishAffinity()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun initRxBus() {
        // Any accept or reject result, or a client-cancelled order event, published elsewhere on
        // RxBus closes the popup.
        rxBusOrderAcceptJob = RxBus.observeEventOnUi(RxBusEventApp.ResultOrderAccept::class.java).subscribe { close() }
        rxBusOrderRejectJob = RxBus.observeEventOnUi(RxBusEventApp.ResultOrderReject::class.java).subscribe { close() }
        rxBusUiClientJob = RxBus.observeEventOnUi(RxBusEventClient.OnClientCancelarPedidoDisponivel::class.java).subscribe { close() }
    }

    fun startActivityAndClose(@NonNull pedido: Pedido) {
        try {
            // Marks the given order object as accepted, brings the app forward, asks the Flutter
            // navigator for "/delivery/orderInProgress", and then closes the popup.
            pedido.situacao = PedidoSituacaoEnum.Aceito.id
            
            AppUtils.bringAppToForeground(this@DialogNewOrderActivity)
            RxBus.publish(RxBusEventApp.FlutterNavigationToNamed("/delivery/orderInProgress"))

            close()
        } catch (e: Exception) {
            e.reportException("startActivityAndClose")
        }
    }

    companion object {

        @JvmStatic
        fun fillShowTrackData(activity: DialogNewOrderActivity, track: EventTrack, map: MutableMap<String, String>): MutableMap<String, String> {
            fillExceptionTrackData(activity, track, map)
            activity.flutterView?.run { map["view_isShown"] = isShown.toString() }
            return map
        }

        @JvmStatic
        fun fillExceptionTrackData(activity: DialogNewOrderActivity, track: EventTrack, map: MutableMap<String, String>): MutableMap<String, String> {
            map["isAppForegrounded"] = ProcessUtils.isAppForegrounded().toString()
            map["notificacaoId"] = activity.notificationId
            map["modoExibicao"] = track.eventName
            return map
        }

        @JvmStatic
        fun showAcceptError(activity: DialogNewOrderActivity, title: String, message: String) =
            Helpers.showAlertWindowError(activity, title, message) { closeAfterAcceptError(activity) }

        @JvmStatic
        fun showGroupError(activity: DialogNewOrderActivity, title: String, message: String) =
            Helpers.showAlertWindowError(activity, title, message) { closeAfterGroupError(activity) }

        @JvmStatic
        fun showRejectError(activity: DialogNewOrderActivity, title: String, message: String) =
            Helpers.showAlertWindowError(activity, title, message) { closeAfterRejectError(activity) }

        @JvmStatic
        fun closeAfterAcceptError(activity: DialogNewOrderActivity) = activity.close()

        @JvmStatic
        fun closeAfterGroupError(activity: DialogNewOrderActivity) = activity.close()

        @JvmStatic
        fun closeAfterRejectError(activity: DialogNewOrderActivity) = activity.close()

        @JvmStatic
        fun destroyFlutterEngine(activity: DialogNewOrderActivity) {
            try {
                activity.flutterEngine.destroy()
            } catch (e: Exception) {
                Log.e(activity.LOG_TAG, "Error destroying FlutterEngine: ${e.message}", e)
            }
        }

        @JvmOverloads
        @NonNull
        fun newIntent(@NonNull packageContext: Context): Intent = Intent(packageContext, DialogNewOrderActivity::class.java)
        
        @JvmOverloads
        @NonNull
        fun newIntent(@NonNull packageContext: Context, @NonNull pedido: Pedido, @Nullable notificationId: String?): Intent =
            newIntent(packageContext, pedido, ConstantsPedido.Popup.POPUP_NEW_ORDER_SHOW_TIME, notificationId)
        
        @JvmOverloads
        @NonNull
        fun newIntent(@NonNull packageContext: Context, @NonNull pedido: Pedido, timeInSecondsToShow: Int, @Nullable notificationId: String?): Intent {
            val intent = newIntent(packageContext)
            // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-activity context such
            // as a service. The intent carries the order, countdown seconds and notification id
            // under the keys that onCreate reads.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Helpers.flagsLayoutParams)

            intent.putExtra(ConstantsPedido.KEY_PARCEL_PEDIDO, pedido)
            intent.putExtra("SECONDS", timeInSecondsToShow)
            intent.putExtra("NOTIFICATION_ID", notificationId)
            
            return intent
        }
    }

    //endregion

}
