/*
 * Exercises the pulling path. JobsHost starts the app and its fake backend holds offered events,
 * and connectHub returns the service's Dart side, which records native calls and can invoke native
 * methods. The first test sends the app to the background, does Dart's fetch by hand with the
 * token native sent, and expects the event to be acked and the popup started with the order and
 * its seconds. The second keeps the activity in front, pulls a single and a grouped order
 * together, and follows the single one to accepted.
 */
package delivery.borabora.service

import android.content.Intent
import br.com.briletia.JobsHost
import br.com.briletia.ui.dialog.DialogNewOrderActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import delivery.borabora.data.model.Pedido
import delivery.borabora.data.model.PedidoAgrupamento
import delivery.borabora.helpers.ConstantsPedido
import io.flutter.embedding.engine.FlutterEngine
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class GpPullingControllerTest {

    @Test
    fun pulledOrderOpensPopupAndIsAcked() {
        ShadowSettings.setCanDrawOverlays(true)
        val dart = JobsHost.startApp().flutterEngine!!.dartExecutor.dart
        val event = JobsHost.backend.offerOrder(JobsHost.order(9001), "ClientNotificaPedidoDisponivel", 25)
        val serviceDart = JobsHost.connectHub(dart)
        // Pausing and stopping MainActivity puts the app in the background before the pull.
        JobsHost.main.pause().stop()

        // Dart's half of a pulling tick: native hands it the token, Dart fetches and returns the events.
        assertTrue(JobsHost.await { serviceDart.calls.any { it.method == "main.sendAccessToken" } })
        // If the token was sent more than once, the newest one is taken.
        val token = JSONObject(serviceDart.calls.last { it.method == "main.sendAccessToken" }.arguments as String).getString("accessToken")
        val connection = URL(JobsHost.backend.url()).openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Bearer $token")
        // The text read from the backend's URL is handed to native unchanged, as Dart would return
        // it.
        val events = connection.inputStream.bufferedReader().readText()
        serviceDart.invokeMethod("app.briletia.channels/ForegroundService", "service.pullingGetEvent", events)

        // An event counts as acked once no event with its ackCode is left in the backend's list.
        assertTrue(JobsHost.await { JobsHost.backend.events.none { it["ackCode"] == event["ackCode"] } })
        val shadowApp = shadowOf(RuntimeEnvironment.getApplication())
        var popup: Intent? = null
        assertTrue(JobsHost.await {
            // nextStartedActivity removes each intent it returns, so a popup already found is kept
            // across retries and other intents are dropped during the search.
            popup = popup ?: generateSequence { shadowApp.nextStartedActivity }
                .firstOrNull { it.component?.className == DialogNewOrderActivity::class.java.name }
            popup != null
        })
        assertEquals(9001L, popup!!.getParcelableExtra<Pedido>(ConstantsPedido.KEY_PARCEL_PEDIDO)!!.id)
        assertEquals(25, popup!!.getIntExtra("SECONDS", 0))
    }

    @Test
    fun pulledOrdersInForegroundOpenTheNewOrderScreen() {
        val dart = JobsHost.startApp().flutterEngine!!.dartExecutor.dart
        val single = JobsHost.backend.offerOrder(JobsHost.order(9003), "ClientNotificaPedidoDisponivel", 20)
        val grouped = JobsHost.backend.addEvent("ClientNotificaAdicaoRota", JsonObject().apply {
            addProperty("notificacaoId", "n9004")
            add("pedidoAgrupadoModel", JsonObject().apply { addProperty("endereco", "Rua A, 10") })
        })
        val serviceDart = JobsHost.connectHub(dart)
        val shadowApp = shadowOf(RuntimeEnvironment.getApplication())

        // Both orders in one pull, with MainActivity in the foreground: each opens the new-order screen.
        serviceDart.invokeMethod("app.briletia.channels/ForegroundService", "service.pullingGetEvent",
            JsonObject().apply { add("messages", JsonArray().apply { add(single); add(grouped) }) }.toString())
        val screens = mutableListOf<Intent>()
        assertTrue(JobsHost.await {
            // Each retry drains the started intents into screens, keeping only new-order ones, so
            // the two may arrive on different retries.
            generateSequence { shadowApp.nextStartedActivity }.filterTo(screens) { it.component?.className == DialogNewOrderActivity::class.java.name }
            screens.size == 2
        })
        // Sorting on whether the Pedido extra is missing puts the single order (false) first and
        // the grouped one (true) second.
        screens.sortBy { it.getParcelableExtra<Pedido>(ConstantsPedido.KEY_PARCEL_PEDIDO) == null }
        assertEquals(9003L, screens[0].getParcelableExtra<Pedido>(ConstantsPedido.KEY_PARCEL_PEDIDO)!!.id)
        assertEquals("Rua A, 10", screens[1].getParcelableExtra<PedidoAgrupamento>(ConstantsPedido.KEY_PARCEL_PEDIDO_AGRUPAMENTO)!!.endereco)
        val popup = Robolectric.buildActivity(DialogNewOrderActivity::class.java, screens[0]).setup().get()
        assertTrue(JobsHost.await { state(9003) == "rendered" })
        // The popup's engine sits in a private field and is read by reflection, so the test can
        // act as the popup's Dart side and press accept.
        val engine = DialogNewOrderActivity::class.java.getDeclaredField("flutterEngine")
            .apply { isAccessible = true }.get(popup) as FlutterEngine
        engine.dartExecutor.dart.invokeMethod("app.briletia.channels/DialogNewOrder", "onClickAcceptOrder", null)
        assertTrue(JobsHost.await { state(9003) == "accepted" })
    }

    /**
     * Reads situacaoBackend for an order, and the !! fails the test if the backend has no order
     * with that id.
     */
    private fun state(id: Long) = JobsHost.backend.orders[id]!!["situacaoBackend"].asString
}
