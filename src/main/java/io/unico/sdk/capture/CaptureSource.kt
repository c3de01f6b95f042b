package io.unico.sdk.capture

/** The source CaptureSourceUseCase fetches from; the tree does not say what it fetches, so the value is untyped. */
interface CaptureSource {
    suspend fun fetch(): Any?
}
