/*
 * Polls a server for events, dispatches each one by action name and acknowledges it.
 * startTimerPulling runs two loops in a lifecycle scope. One calls a caller-supplied fetch block
 * every timePullingInMillis, and the other calls a location block every 30 seconds; both end when
 * stopTimerPulling clears isPullingEnable or the scope ends. Fetched results come back through
 * either resolveEventMessageByFlutter overload, as a parsed AppPullingResult or a JSON string.
 * Each message is published on RxBus, may be shown as an overlay or passed to GpClientController,
 * and is then acked through GpPullingRepository. All callers share one instance from the companion
 * invoke, so the flags and jobs are global.
 */
package delivery.borabora.service

import android.util.Log
import androidx.annotation.Keep
import androidx.lifecycle.LifecycleCoroutineScope
import app.briletia.commons.util.AppUtils
import app.briletia.commons.util.ProcessUtils
import app.briletia.core.MApp
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import delivery.borabora.common.extensions.JsonExt
import delivery.borabora.common.rx.RxBus
import delivery.borabora.common.rx.RxBusEventApp
import delivery.borabora.data.model.inbound.pulling.AppPullingResult
import delivery.borabora.data.model.inbound.pulling.EventMessage
import delivery.borabora.data.repository.GpPullingRepository
import delivery.borabora.helpers.Constants
import delivery.borabora.helpers.ConstantsPedido
import delivery.borabora.helpers.FirebaseUtil
import delivery.borabora.helpers.NetworkHelpers
import delivery.borabora.helpers.reportException
import delivery.borabora.workers.WorkerNotificationOverlay
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The private constructor means instances come only from the companion invoke(), so every caller
 * sees the same pulling flags and jobs.
 */
@Keep
class GpPullingController private constructor() {


    var networkHelpers: NetworkHelpers = NetworkHelpers.getInstance(MApp.appContext)
    var gpPullingRepository: GpPullingRepository = GpPullingRepository()
    var gpClientController: GpClientController = GpClientController()

    /**
     * The loop condition of both jobs, so clearing it ends each loop at its next check.
     */
    var isPullingEnable = false
    /**
     * Set true only around the getEventsBlock call and reset on success, failure and stop; while
     * it is true, a tick skips fetching but still waits.
     */
    var isGetEventsCalling = false
    var gpPullingJob: Job? = null
    var sendLocationJob: Job? = null
    /**
     * The 5000 ms default is replaced in init by the remote config value, which is in seconds, so
     * 3 becomes 3000 ms.
     */
    var timePullingInMillis: Long = 5000L

    /**
     * Publishes first so subscribers see every event whatever its action; the ack at the end runs
     * for non-object messages and unknown actions too.
     */
    private fun resolveEventMessage(event: EventMessage) {

        RxBus.publish(RxBusEventApp.FlutterPullingEvent(event))

        // In the background, the event overwrites Constants.RESTART_PULLING_EVENT, so only the
        // latest one received there is kept.
        if (!ProcessUtils.isAppForegrounded()) {
            Constants.RESTART_PULLING_EVENT = event
        }

        if (event.message.isJsonObject) {

            val msgJOB = event.message.asJsonObject
            // Each field read yields null when the key is absent or has the wrong JSON type,
            // except the popup time, which defaults to 10; for example "15" as a string fails
            // isNumber and gives 10.
            val tempoEmSegundosDeExibicaoDaPopUp = msgJOB.get(EVENT_PARAM_TIME_SHOW_POPUP)
                    ?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive
                    ?.takeIf { it.isNumber }?.asInt ?: ConstantsPedido.Popup.POPUP_NEW_ORDER_SHOW_TIME
            val notificacaoId = msgJOB.get(EVENT_PARAM_NOTIFICACAO_ID)
                    ?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive
                    ?.takeIf { it.isString }?.asString

            val pedidoPoolModel = msgJOB.get(EVENT_PARAM_ORDER)
                    ?.takeIf { it.isJsonObject }?.asJsonObject
            val pedidoId = msgJOB.get(EVENT_PARAM_ORDER_ID)
                    ?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive
                    ?.takeIf { it.isNumber }?.asLong
            val pedidoEntregaId = msgJOB.get(EVENT_PARAM_ORDER_DELIVERY_ID)
                    ?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive
                    ?.takeIf { it.isNumber }?.asLong

            // Action names not listed here, and the listed empty branches, get no handling beyond
            // the publish and the ack.
            when (event.actionName) {

                "ClientAtualizaListagem", "ClientAtualizaPedido" ,"ClientCancelarPedidoDisponivel" -> {

                }

                "ClientAnteciparRetornoEntregador" -> {
                    // The app is brought forward only when it is not already in the foreground,
                    // which avoids re-launching over the visible screen.
                    if (!ProcessUtils.isAppForegrounded()) {
                        AppUtils.bringAppToForeground(MApp.appContext)
                    }
                }

                "ClientPedidoEventoPedidoAceito" -> {
                    if (!ProcessUtils.isAppForegrounded()) {
                        AppUtils.bringAppToForeground(MApp.appContext)
                    }
                }

                "ClientPedidoEventoPedidoCanceladoSemEstorno" -> {
                    // pedidoId reaches the handler as null when it is absent or not numeric.
                    gpClientController.onPedidoEventoPedidoCanceladoSemEstorno(event.actionName, pedidoId)
                }
                "ClientPedidoEventoPedidoColetado" -> {
                    gpClientController.onPedidoEventoPedidoColetado(event.actionName, pedidoId)
                }

                "ClientPedidoEventoPedidoEntreguePorCompleto" -> {
                    gpClientController.onPedidoEventoPedidoEntreguePorCompleto(event.actionName, pedidoId)
                }

                "ClientPedidoEventoAlteracaoDeValor" -> {

                }

                "ClientPedidoEventoPedidoCancelado" -> {
                    gpClientController.onPedidoEventoPedidoCancelado(event.actionName, pedidoId)
                }

                "ClientPedidoEventoItemPedidoEntregue" -> {
                    gpClientController.onPedidoEventoItemPedidoEntregue(event.actionName, pedidoPoolModel, pedidoId, pedidoEntregaId)
                }

                "ClientPedidoEventoUsuarioKickadoDoPedido" -> {
                    gpClientController.onPedidoEventoUsuarioKickadoDoPedido(event, pedidoId)
                }


                "ClientNotificaAdicaoRota", "ClientNotificaRemocaoRota" -> {
                    // The grouped-order payload is read only for these two route actions.
                    val pedidoAgrupadoModel = msgJOB.get(EVENT_PARAM_ORDER_GROUP)
                            ?.takeIf { it.isJsonObject }?.asJsonObject

                    if (pedidoAgrupadoModel != null) {
                        // The object is serialised back to a JSON string for the worker, and the
                        // key tells it whether it carries a grouped or a single order.
                        WorkerNotificationOverlay.run(MApp.appContext,
                                msgJSON = JsonExt.gson.toJson(pedidoAgrupadoModel, object : TypeToken<JsonObject>() {}.type),
                                key = ConstantsPedido.KEY_PARCEL_PEDIDO_AGRUPAMENTO,
                                tempoEmSegundosDeExibicaoDaPopUp = tempoEmSegundosDeExibicaoDaPopUp,
                                notificacaoId = notificacaoId,
                                actionName = event.actionName)
                    } else {
                        // When the payload is missing, no overlay is shown; the whole message is
                        // serialised into the report instead.
                        reportException(Exception(), "Order data is null in NotificaAdicaoRota/NotificaRemocaoRota: ${JsonExt.gson.toJson(event.message, object : TypeToken<JsonElement>() {}.type)}")
                    }
                }


                "ClientNotificaPedidoDisponivel" -> {
                    if (pedidoPoolModel != null) {
                        WorkerNotificationOverlay.run(MApp.appContext,
                                msgJSON = JsonExt.gson.toJson(pedidoPoolModel, object : TypeToken<JsonObject>() {}.type),
                                key = ConstantsPedido.KEY_PARCEL_PEDIDO,
                                tempoEmSegundosDeExibicaoDaPopUp = tempoEmSegundosDeExibicaoDaPopUp,
                                notificacaoId = notificacaoId,
                                actionName = event.actionName)
                    } else {
                        reportException(Exception(), "Order data is null in NotificaPedidoDisponivel: ${JsonExt.gson.toJson(event.message, object : TypeToken<JsonElement>() {}.type)}")
                    }
                }


                "ClientNotificaMensagemEntregador" -> {
                    if (!ProcessUtils.isAppForegrounded()) {
                        AppUtils.bringAppToForeground(MApp.appContext)
                    }
                }


                "ClientNaoPodeRealizarEntrega" -> {
                    // pedidoPoolModel may be null here; it is passed on unchecked.
                    gpClientController.onNaoPodeRealizarEntrega(event.actionName, pedidoPoolModel)
                }
            }
        }


        // This runs after dispatch, so if a handler throws, this event is not acked.
        gpPullingRepository.ackEvent(event.ackCode)
    }


    /**
     * A null result or an empty message list does nothing; otherwise events are handled one by one
     * in list order.
     */
    fun resolveEventMessageByFlutter(resultGetEvents: AppPullingResult?) {

        /**
         * Verifica quais eventos estão disponíveis para o usuário e seus respectivos retornos
         */
        if (!resultGetEvents?.messages.isNullOrEmpty()) {

            resultGetEvents?.messages?.let { events ->
                for (event in events) {
                    resolveEventMessage(event)
                }
            }
        }
    }


    /**
     * Returns at once if a fetch job is still active, so repeated calls never start duplicate loops.
     */
    fun startTimerPulling(lifecycleScope: LifecycleCoroutineScope, getEventsBlock: () -> Unit, sendLocationBlock: () -> Unit) {

        if (gpPullingJob?.isActive == true) {
            return
        }

        Log.d("GpPulling", "startTimerPulling - lifecycleScope.isActive : ${lifecycleScope.isActive} | gpPullingJob.isActive : ${gpPullingJob?.isActive} | isPullingEnable : $isPullingEnable | timePullingInMillis : $timePullingInMillis")

        isPullingEnable = true

        gpPullingJob = lifecycleScope.launch {
            // Checking the flag on every pass, together with the cancellable delay, lets
            // stopTimerPulling end the loop promptly.
            while (isPullingEnable && lifecycleScope.isActive) {

                if (!isGetEventsCalling) {
                    try {
                        isGetEventsCalling = true

                        // An exception here is reported and the flag reset, and the loop keeps
                        // running.
                        getEventsBlock.invoke()

                        isGetEventsCalling = false
                    } catch (ex: Exception) {
                        reportException(ex, "Error GpPullingController gpPullingJob")
                        isGetEventsCalling = false
                    }
                }
                // The wait follows the call, so each tick starts the call's duration plus
                // timePullingInMillis after the last one.
                delay(timePullingInMillis)
            }
        }

        // Runs on its own fixed 30 000 ms interval, independent of timePullingInMillis.
        sendLocationJob = lifecycleScope.launch {
            while (isPullingEnable && lifecycleScope.isActive) {
                try {
                    sendLocationBlock.invoke()
                } catch (ex: Exception) {
                    reportException(ex, "Error GpPullingController sendLocationJob")
                    // A location failure also clears isGetEventsCalling, which lets the next fetch
                    // tick run.
                    isGetEventsCalling = false
                }

                delay(30_000)
            }
        }
    }


    /**
     * Clears the flags before cancelling, and nulls the jobs so the guard in startTimerPulling
     * passes on the next start.
     */
    fun stopTimerPulling() {
        Log.e("GpPulling", "stopTimerPulling - sendLocationJob.isActive : ${sendLocationJob?.isActive} \n gpPullingJob.isActive : ${gpPullingJob?.isActive} \n isPullingEnable : $isPullingEnable")

        isPullingEnable = false
        isGetEventsCalling = false

        gpPullingJob?.cancel()
        gpPullingJob = null

        sendLocationJob?.cancel()
        sendLocationJob = null
    }


    /**
     * The string is trimmed before parsing; a null string gives a null result, which the other
     * overload ignores, and malformed JSON throws from Gson without being caught here.
     */
    fun resolveEventMessageByFlutter(pullingResult: String?) {
        resolveEventMessageByFlutter(
                pullingResult?.let {
                    JsonExt.gson.fromJson<AppPullingResult>(it.trim(),
                            object : TypeToken<AppPullingResult>() {}.type)
                })
    }


    init {
        // Read once when the singleton is built, in seconds; for example 5 gives 5000 ms for every
        // later polling loop.
        timePullingInMillis = FirebaseUtil.remoteConfig.getLong("time_gp_pulling") * 1000
    }

    companion object {

        /**
         * Keys of the JSON object inside event.message, read in resolveEventMessage.
         */
        const val EVENT_PARAM_ORDER = "pedidoPoolModel"
        const val EVENT_PARAM_ORDER_ID = "pedidoId"
        const val EVENT_PARAM_TIME_SHOW_POPUP = "tempoEmSegundosDeExibicaoDaPopUp"
        const val EVENT_PARAM_ORDER_DELIVERY_ID = "pedidoEntregaId"
        const val EVENT_PARAM_ORDER_GROUP = "pedidoAgrupadoModel"
        const val EVENT_PARAM_NOTIFICACAO_ID = "notificacaoId"
        const val EVENT_PARAM_MESSAGE_ALERT = "mensagemAlerta"

        /**
         * Both blocks lock the companion, so lookup and creation are serialised and every caller
         * gets the instance made by the first call.
         */
        operator fun invoke(): GpPullingController = synchronized(this) {
            instance ?: synchronized(this) {
                GpPullingController().also {
                    instance = it
                }
            }
        }

        @Volatile
        private var instance: GpPullingController? = null
    }
}
