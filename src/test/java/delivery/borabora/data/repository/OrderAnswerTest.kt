/*
 * Runs GpHttpRepository.aceitarPedido against a local RiderBackend. Before each test, signIn
 * points the remote-config gateway URL at that server, registers rider 7 with a token, stores the
 * matching session and offers order 42 with two deliveries. The test accepts the order twice. It
 * expects the first answer to carry the order's id and count, and the second to fail with 409 and
 * the server's message.
 */
package delivery.borabora.data.repository

import app.briletia.commons.bi.EventActionBy
import backend.RiderBackend
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.JsonObject
import delivery.borabora.data.model.inbound.bff.UserInfo
import delivery.borabora.helpers.SessionManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Accepting an offered order through the gateway, as the notification's Accept button does. */
@RunWith(RobolectricTestRunner::class)
class OrderAnswerTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server, which stop shuts
     * down afterwards.
     */
    private val backend = RiderBackend().start()

    @Before
    fun signIn() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("base_url_gateway_app_prod" to backend.url()))
        backend.addRider("token-7", JsonObject().apply { addProperty("userId", 7) })
        SessionManager.setUserSession(UserInfo(userId = 7, token = "token-7"))
        backend.offerOrder(JsonObject().apply { addProperty("id", 42); addProperty("countEntregas", 2) }, "ClientNotificaPedidoDisponivel", 10)
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun acceptsOnceThenReportsTheServerError() = runBlocking {
        val repository = GpHttpRepository()

        val accepted = repository.aceitarPedido(42, null, EventActionBy.POPUP_BY_USER)
        assertTrue(accepted.isSuccess)
        assertEquals(42L, accepted.dataResult?.id)
        assertEquals(2, accepted.dataResult?.countEntregas)

        val again = repository.aceitarPedido(42, null, EventActionBy.POPUP_BY_USER)
        assertFalse(again.isSuccess)
        assertEquals(409, again.code)
        assertEquals("Pedido já aceito", again.mensagemErro)
    }
}
