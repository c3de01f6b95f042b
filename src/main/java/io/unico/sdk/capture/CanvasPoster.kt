package io.unico.sdk.capture

/** Key CaptureModule.registerLookups() binds to [UnlockCanvasFactory]; the tree calls no member on it. */
interface CanvasPoster
