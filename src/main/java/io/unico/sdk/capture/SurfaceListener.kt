package io.unico.sdk.capture

/** Key CaptureModule.registerLookups() binds to [SurfaceListenerFactory]; the tree calls no member on it. */
interface SurfaceListener
