package io.unico.sdk.capture

/**
 * The capture handler SdkInjectionLambda7 builds over the registered [DocumentCallback]. Nothing in the tree gives
 * it work to do on start or per request (as for [DefaultCaptureHandler]), so it does none.
 */
class DocumentCaptureHandler(private val callback: DocumentCallback) : CaptureHandler {
    override fun initialize() {}

    override fun handle(request: CaptureRequest) {}
}
