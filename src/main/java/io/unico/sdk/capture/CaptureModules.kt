package io.unico.sdk.capture

/** The modules a [CaptureSession] loads into the registry when it starts: the [CaptureModule] registrations. */
internal object CaptureModules {
    fun create(): DependencyModule = CaptureModule
}
