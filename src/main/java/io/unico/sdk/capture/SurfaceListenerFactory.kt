package io.unico.sdk.capture

/** Factory CaptureModule.registerLookups() binds to [SurfaceListener]: builds its one implementation (the key has no members). */
internal object SurfaceListenerFactory : () -> SurfaceListener {
    override fun invoke(): SurfaceListener = object : SurfaceListener {}
}
