package io.unico.sdk.capture

/** The image-capture callback that CallbackFactory builds and the biometric service is built over. */
interface ImageCaptureCallback

/** The callback registered by default over the registered [CallbackTarget] (CallbackFactory). */
class DefaultImageCaptureCallback(private val target: CallbackTarget) : ImageCaptureCallback
