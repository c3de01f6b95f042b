package io.unico.sdk.capture

/** The capture handler that the loader lambdas register; CaptureSession initializes it and hands it each request. */
interface CaptureHandler {
    fun initialize()

    fun handle(request: CaptureRequest)
}

/**
 * The handler registered by default (UnicoCheckLoaderLambda19). Nothing in the tree gives it work to do on start or
 * per request, so it does none.
 */
class DefaultCaptureHandler : CaptureHandler {
    override fun initialize() {}

    override fun handle(request: CaptureRequest) {}
}
