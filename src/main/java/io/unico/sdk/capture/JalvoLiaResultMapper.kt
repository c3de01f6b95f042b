package io.unico.sdk.capture

/** Maps the liveness vendor's responses; handed to PredictLivenessCapture (no member is called by the tree). */
interface JalvoLiaResultMapper
