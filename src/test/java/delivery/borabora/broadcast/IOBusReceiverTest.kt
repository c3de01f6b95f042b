package delivery.borabora.broadcast

import android.content.Intent
import android.os.Bundle
import br.com.briletia.JobsHost
import br.com.briletia.ui.dialog.DialogNewOrderActivity
import delivery.borabora.data.model.Pedido
import delivery.borabora.helpers.ConstantsPedido
import org.junit.Assert.assertEquals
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
        JobsHost.await(2000) {
            generateSequence { shadowOf(app).nextStartedActivity }.filterTo(popups) { it.component?.className == DialogNewOrderActivity::class.java.name }
            popups.size > 1
        }
        assertEquals(listOf(9201L), popups.map { it.getParcelableExtra<Pedido>(ConstantsPedido.KEY_PARCEL_PEDIDO)!!.id })
    }
}
