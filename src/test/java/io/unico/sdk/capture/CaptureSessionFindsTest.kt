/*
 * Plain JUnit tests, with no Robolectric, that drive three capture pieces through hand-made fakes.
 * CallbackRegistry is given two empty map-backed stores and must write the callback into each.
 * SessionCoroutine runs under runBlocking for an owner whose repository always answers success,
 * and must send exactly one completed event to the observer. createDeviceContext is built from two
 * handler objects on the unconfined dispatcher.
 */
package io.unico.sdk.capture

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The capture SDK's callback registry, session run and device context hand-over.
 */
class CaptureSessionFindsTest {
    /**
     * read returns null for a key never written, which is what a fresh store gives the registry.
     */
    private class MapStore : StoreProvider.Store {
        val values = mutableMapOf<String, Any?>()
        override fun read(key: String): Any? = values[key]
        override fun write(key: String, value: Any?) {
            values[key] = value
        }
    }

    @Test
    fun callbackIsKeptOnceInEachEmptyStore() {
        val stores = listOf(MapStore(), MapStore())
        val callback = object : CaptureCallback {
            override fun onTick(millis: Long) {}
            override fun onFinished() {}
        }

        CallbackRegistry(object : StoreProvider {
            override fun stores() = stores
        }).handle(callback)

        // Comparing with a one-element list checks that the callback is stored exactly once per
        // store, not appended twice.
        stores.forEach { assertEquals(listOf(callback), it.read(StoreKey.CALLBACKS.value())) }
    }

    @Test
    fun sessionObserverIsToldOfTheOutcome() {
        val events = mutableListOf<Any?>()
        val owner = object : SessionController {
            override val repository = object : SessionRepository {
                override suspend fun execute(request: SessionRequest): SessionResult = SessionResult.Success(true)
            }
            override val observer = EventHandler { events.add(it) }
            override val listener: SessionListener? = null
            override val sessionInfo = SessionInfo(0, 0, 0L)
            override fun setCameraTimeout(timeout: Int) {}
            override suspend fun processFaceScan(sessionId: String, callback: FaceScanSessionCallback) {}
            override fun attempts() = 0
            override fun elapsedTime() = 0L
        }

        // invoke runs inside runBlocking's scope, so the session has finished before the event
        // count is checked.
        runBlocking { SessionCoroutine(owner, "a", "b").invoke(this) }

        assertEquals(1, events.size)
        // The cast throws if the one event is not a CompletionEvent.
        assertTrue((events[0] as CompletionEvent).completed)
    }

    @Test
    fun deviceContextAnswersTheHandlersResult() {
        val context = createDeviceContext(
            object : getDeviceId {
                override fun onUserClosedCameraManually(value: Any?) = false
            },
            object : getDataDir {
                override fun onErrorAcessoBio(): Any? = "value"
            },
            Dispatchers.Unconfined
        )

        // False matches the first object's onUserClosedCameraManually, not the string the second
        // object's onErrorAcessoBio returns.
        assertFalse(context.onErrorAcessoBio())
    }
}
