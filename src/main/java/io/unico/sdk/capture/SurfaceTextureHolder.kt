package io.unico.sdk.capture

/** CaptureModule.registerLookups() key for what SurfaceTextureFactory builds. */
typealias SurfaceTextureHolder = LayerSourceClient
