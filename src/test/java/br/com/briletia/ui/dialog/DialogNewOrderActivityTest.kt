/*
 * Plays two new-order paths against JobsHost's backend. Order 9101 is offered and its popup
 * activity is built from the app's own intent. The popup's engine must start showDialogOrder and
 * report the order rendered; on accept it must answer "Pedido aceito!", mark the order accepted
 * and finish. Order 9102 is rejected from the notification action, which passes through
 * IOBusReceiver and ForegroundService before it reaches the backend.
 */
package br.com.briletia.ui.dialog

import android.app.PendingIntent
import app.briletia.commons.util.AppUtils
import br.com.briletia.JobsHost
import delivery.borabora.broadcast.IOBusActions
import delivery.borabora.broadcast.IOBusReceiver
import delivery.borabora.common.extensions.JsonExt
import delivery.borabora.data.model.Pedido
import delivery.borabora.helpers.ConstantsPedido
import io.flutter.embedding.engine.FlutterEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DialogNewOrderActivityTest {

    /**
     * Reads the backend's situacaoBackend for the order; !! throws if the backend never held that
     * id.
     */
    private fun state(id: Long) = JobsHost.backend.orders[id]!!["situacaoBackend"].asString

    @Test
    fun popupAcceptsAndNotificationActionRejects() {
        JobsHost.startApp()
        val app = RuntimeEnvironment.getApplication()
        JobsHost.backend.offerOrder(JobsHost.order(9101), "ClientNotificaPedidoDisponivel", 20)
        val pedido = JsonExt.gson.fromJson(JobsHost.order(9101), Pedido::class.java)
        val intent = AppUtils.getDialogNewOrderActivityIntentNewTask(app, pedido, 20, "n9101", "ClientNotificaPedidoDisponivel")
        val popup = Robolectric.buildActivity(DialogNewOrderActivity::class.java, intent).setup().get()
        val engine = DialogNewOrderActivity::class.java.getDeclaredField("flutterEngine")
            .apply { isAccessible = true }.get(popup) as FlutterEngine
        assertEquals("showDialogOrder", engine.dartExecutor.entrypoints.last().dartEntrypointFunctionName)
        // The 20 passed to the intent reaches Dart as the string "20", the second of the
        // entrypoint arguments.
        assertEquals("20", engine.dartExecutor.entrypointArgs.last()[1])
        assertTrue(JobsHost.await { state(9101) == "rendered" })

        val accept = engine.dartExecutor.dart.invokeMethod("app.briletia.channels/DialogNewOrder", "onClickAcceptOrder", null)
        assertTrue(JobsHost.await { accept.done })
        assertEquals("Pedido aceito!", accept.result)
        assertEquals("accepted", state(9101))
        assertTrue(popup.isFinishing)

        // The order notification's reject action: IO bus, then the service, then the backend.
        JobsHost.backend.offerOrder(JobsHost.order(9102), "ClientNotificaPedidoDisponivel", 20)
        IOBusReceiver.newPendingIntent(app, 0, PendingIntent.FLAG_IMMUTABLE) {
            action = IOBusActions.HUB_ORDER_REJECT.action
            putExtra(ConstantsPedido.KEY_PARCEL_PEDIDO, JsonExt.gson.fromJson(JobsHost.order(9102), Pedido::class.java))
        }.send()
        // idle() delivers the pending intent's broadcast, and runServices hands the service start
        // it caused to ForegroundService.
        JobsHost.idle()
        JobsHost.runServices()
        assertTrue(JobsHost.await { state(9102) == "rejected" })
        // No event recorded by the backend may carry pedidoId 9102. Each event needs a message
        // object, or getAsJsonObject fails.
        assertTrue(JobsHost.backend.events.none { it.getAsJsonObject("message")["pedidoId"].asLong == 9102L })
    }
}
