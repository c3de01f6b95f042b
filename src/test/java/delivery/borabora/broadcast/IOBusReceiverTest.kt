/*
 * Checks how new-order events reach the user. A HUB_ORDER_NEW broadcast on the IO bus opens
 * exactly one DialogNewOrderActivity for the order, and it gets 10 seconds when no SECONDS value
 * is sent. Order notifications carry their own order in every pending intent. Each test starts the
 * app through JobsHost and reads started activities and posted notifications from Robolectric
 * shadows.
 */
package delivery.borabora.broadcast

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import br.com.briletia.JobsHost
import br.com.briletia.ui.dialog.DialogNewOrderActivity
import delivery.borabora.common.extensions.JsonExt
import delivery.borabora.data.model.Pedido
import delivery.borabora.helpers.ConstantsPedido
import delivery.borabora.helpers.Notify
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IOBusReceiverTest {

    @Test
    fun newOrderOnTheBusOpensOnePopup() {
        JobsHost.startApp()
        val app = RuntimeEnvironment.getApplication()
        IOBusReceiver.sendBroadcast(app, IOBusActions.HUB_ORDER_NEW, Bundle().apply {
            putString(ConstantsPedido.KEY_PARCEL_PEDIDO, JobsHost.order(9201).toString())
            putInt("SECONDS", 20)
        })

        val popups = mutableListOf<Intent>()
        // The condition asks for more than one popup, so the 2 s wait ends early only if a
        // duplicate appears; the assertion then requires exactly one popup, for order 9201.
        JobsHost.await(2000) {
            // generateSequence stops at the first null from nextStartedActivity, so each pass
            // drains every activity started since the previous pass.
            generateSequence { shadowOf(app).nextStartedActivity }.filterTo(popups) { it.component?.className == DialogNewOrderActivity::class.java.name }
            popups.size > 1
        }
        assertEquals(listOf(9201L), popups.map { it.getParcelableExtra<Pedido>(ConstantsPedido.KEY_PARCEL_PEDIDO)!!.id })
    }

    @Test
    fun newOrderWithoutSecondsShowsItsPopupForTenSeconds() {
        JobsHost.startApp()
        val app = RuntimeEnvironment.getApplication()
        IOBusReceiver.sendBroadcast(app, IOBusActions.HUB_ORDER_NEW, Bundle().apply {
            putString(ConstantsPedido.KEY_PARCEL_PEDIDO, JobsHost.order(9202).toString())
        })

        var popup: Intent? = null
        assertTrue(JobsHost.await {
            // A popup once found is kept, so later passes cannot replace it with null.
            popup = popup ?: generateSequence { shadowOf(app).nextStartedActivity }
                .firstOrNull { it.component?.className == DialogNewOrderActivity::class.java.name }
            popup != null
        })
        // No SECONDS extra was put in the broadcast, yet the popup carries 10.
        assertEquals(10, popup!!.getIntExtra("SECONDS", 0))
    }

    @Test
    fun eachOrderNotificationAnswersItsOwnOrder() {
        JobsHost.startApp()
        val app = RuntimeEnvironment.getApplication()
        // The notification permission is granted before any order notification is shown.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val orders = listOf(9203L, 9204L).map { JsonExt.gson.fromJson(JobsHost.order(it), Pedido::class.java) }
        orders.forEach { Notify.Order.showNew(it, "n${it.id}", 20) }

        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        for (order in orders) {
            // Each notification is looked up under its order's id as the notification id.
            val notification = manager.getNotification(order.id.toInt())
            // Every action intent and the content intent are checked, so none of them may carry
            // the other order.
            for (pendingIntent in notification.actions.map { it.actionIntent } + notification.contentIntent) {
                val sent = shadowOf(pendingIntent).savedIntent
                assertEquals(order.id, sent.getParcelableExtra<Pedido>(ConstantsPedido.KEY_PARCEL_PEDIDO)!!.id)
            }
        }
    }
}
