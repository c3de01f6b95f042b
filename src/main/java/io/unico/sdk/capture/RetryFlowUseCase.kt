package io.unico.sdk.capture

/** The retry flow of a capture; handed to PredictLivenessCapture (no member is called by the tree). */
interface RetryFlowUseCase
