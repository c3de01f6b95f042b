package io.unico.sdk.capture

/** What a capture component is built over (CaptureComponentFactory, KeyListenerFactory look it up in the registry). */
interface CaptureDependency
