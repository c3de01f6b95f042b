package io.unico.sdk.capture

/** Key CaptureModule.registerLookups() binds to [CanvasFactory]; the tree calls no member on it. */
interface CaptureCanvas
