package io.unico.sdk.capture

/** The capture component handed out by the registry (CaptureComponentFactory, KeyListenerFactory, the loader lambdas). */
interface CaptureComponent : DrawTarget

/** The component registered by default, over the registered [CaptureDependency] where there is one. */
class DefaultCaptureComponent(private val dependency: CaptureDependency? = null) : CaptureComponent
