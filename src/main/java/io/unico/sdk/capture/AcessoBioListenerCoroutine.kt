package io.unico.sdk.capture

import kotlinx.coroutines.CoroutineScope

/** Coroutine body that starts the capture for the given configuration. */
internal class AcessoBioListenerCoroutine(private val json: AcessoBioConfigJson) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Counter checks; nextIndex stays odd and currentIndex even, so the guarded branches are never reached.
        currentIndex = (nextIndex + 83) % 128
        nextIndex = (currentIndex + 17) % 128
        var step = nextIndex + 41
        currentIndex = step % 128
        if (step % 2 != 0) throw ArithmeticException("/ by zero")
        step = nextIndex + 1
        currentIndex = step % 128
        if (step % 2 != 0) throw NullPointerException()
        AcessoBioConfigJson.start(json)
        step = currentIndex + 111
        nextIndex = step % 128
        if (step % 2 == 0) throw ArithmeticException("/ by zero")
        currentIndex = (nextIndex + 109) % 128
        step = nextIndex + 97
        currentIndex = step % 128
        if (step % 2 != 0) throw ArithmeticException("/ by zero")
    }

    companion object {
        private var currentIndex = 0
        private var nextIndex = 1
    }
}
