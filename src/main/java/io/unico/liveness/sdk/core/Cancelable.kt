package io.unico.liveness.sdk.core

/** A running operation (analysis request, upload) the caller can stop. */
interface Cancelable {
    fun cancel()
}
