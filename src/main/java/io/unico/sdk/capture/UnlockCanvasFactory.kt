package io.unico.sdk.capture

/** Factory CaptureModule.registerLookups() binds to [CanvasPoster]: builds its one implementation (the key has no members). */
internal object UnlockCanvasFactory : () -> CanvasPoster {
    override fun invoke(): CanvasPoster = object : CanvasPoster {}
}
