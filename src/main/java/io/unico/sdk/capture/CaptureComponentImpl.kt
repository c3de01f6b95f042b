package io.unico.sdk.capture

/** The capture component over the registered [CaptureDependency] (ReflectiveCallLambda). */
class CaptureComponentImpl(private val dependency: CaptureDependency) : CaptureComponent
