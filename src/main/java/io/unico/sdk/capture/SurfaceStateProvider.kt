package io.unico.sdk.capture

/** Factory CaptureModule.registerLookups() binds to [SurfaceState] (no members of its own or of Transform). */
internal object SurfaceStateProvider : () -> SurfaceState {
    override fun invoke(): SurfaceState = object : SurfaceState {}
}
