/*
 * Shows a new order (or a grouped-route change) offered by the hub, as background work. The
 * companion's run enqueues a one-shot job with the order JSON and the key that says which model it
 * is. doWork plays the order sound and picks one way to show it: the Flutter screen when the app is
 * in the foreground, the overlay popup (DialogNewOrderActivity) when drawing over other apps is
 * allowed, otherwise the order notification.
 */
package delivery.borabora.workers

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.briletia.commons.bi.EventTrack
import app.briletia.commons.util.AppUtils
import app.briletia.commons.util.ProcessUtils
import delivery.borabora.bi.AnalyticsApp
import delivery.borabora.common.extensions.JsonExt
import delivery.borabora.common.extensions.playSoundOrder
import delivery.borabora.common.rx.RxBus
import delivery.borabora.common.rx.RxBusEventApp
import delivery.borabora.data.model.Pedido
import delivery.borabora.data.model.PedidoAgrupamento
import delivery.borabora.helpers.ConstantsPedido
import delivery.borabora.helpers.Notify
import delivery.borabora.helpers.PermissionHelpers
import delivery.borabora.helpers.reportException

class WorkerNotificationOverlay(
    context: Context,
    parameters: WorkerParameters
) : Worker(context, parameters) {

    override fun doWork(): Result = try {
        val json = inputData.getString(KEY_JSON).orEmpty()
        val grouping = if (inputData.getString(KEY_MODEL) == ConstantsPedido.KEY_PARCEL_PEDIDO_AGRUPAMENTO)
            JsonExt.gson.fromJson(json, PedidoAgrupamento::class.java) else null
        val order = if (grouping == null) JsonExt.gson.fromJson(json, Pedido::class.java) else null
        val seconds = inputData.getInt(KEY_SECONDS, ConstantsPedido.Popup.POPUP_NEW_ORDER_SHOW_TIME)
        val notificationId = inputData.getString(KEY_NOTIFICATION_ID)
        val actionName = inputData.getString(KEY_ACTION)
        AnalyticsApp.log(EventTrack.NEW_ORDER_WORKER.value, actionName, notificationId, order?.id)

        applicationContext.playSoundOrder()
        when {
            ProcessUtils.isAppForegrounded() ->
                RxBus.publish(RxBusEventApp.FlutterNavigationNewOrder(seconds, notificationId, order, grouping))
            PermissionHelpers.isOverlayGranted(applicationContext) ->
                applicationContext.startActivity(
                    AppUtils.getDialogNewOrderActivityIntentNewTask(applicationContext, order, seconds, notificationId, actionName, grouping)
                )
            order != null -> Notify.Order.showNew(order, notificationId, seconds)
        }
        Result.success()
    } catch (e: Exception) {
        e.reportException("Error WorkerNotificationOverlay")
        Result.failure()
    }

    companion object {
        private const val KEY_JSON = "order_json"
        private const val KEY_MODEL = "order_key"
        private const val KEY_SECONDS = "seconds"
        private const val KEY_NOTIFICATION_ID = "notification_id"
        private const val KEY_ACTION = "action"

        /** An order from the hub: key tells a Pedido (KEY_PARCEL_PEDIDO) from a PedidoAgrupamento. */
        fun run(context: Context, msgJSON: String, key: String, tempoEmSegundosDeExibicaoDaPopUp: Int?, notificacaoId: String?, actionName: String?) {
            val input = workDataOf(
                KEY_JSON to msgJSON,
                KEY_MODEL to key,
                KEY_SECONDS to (tempoEmSegundosDeExibicaoDaPopUp ?: ConstantsPedido.Popup.POPUP_NEW_ORDER_SHOW_TIME),
                KEY_NOTIFICATION_ID to notificacaoId,
                KEY_ACTION to actionName,
            )
            val request = OneTimeWorkRequest.Builder(WorkerNotificationOverlay::class.java).setInputData(input).build()
            WorkManager.getInstance(context).enqueue(request)
        }

        /** The same, as the IO bus passes it: the order JSON of a push. */
        fun run(context: Context, pedido: String, pedidoKey: String, seconds: Int, idNotification: String?, action: String?) =
            run(context, msgJSON = pedido, key = pedidoKey, tempoEmSegundosDeExibicaoDaPopUp = seconds, notificacaoId = idNotification, actionName = action)
    }
}
