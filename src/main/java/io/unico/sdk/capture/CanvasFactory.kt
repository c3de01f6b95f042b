package io.unico.sdk.capture

/** Factory CaptureModule.registerLookups() binds to [CaptureCanvas]: builds its one implementation (the key has no members). */
internal object CanvasFactory : () -> CaptureCanvas {
    override fun invoke(): CaptureCanvas = object : CaptureCanvas {}
}
