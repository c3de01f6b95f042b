package io.unico.sdk.capture

import android.content.Context

/** The context provider over the app's context, event handler, input validation and liveness checker (ContextProviderFactory). */
class ContextProvider(
    private val context: Context,
    private val eventHandler: CaptureEventHandler,
    private val inputValidation: InputValidation,
    private val livenessChecker: LivenessChecker
)
