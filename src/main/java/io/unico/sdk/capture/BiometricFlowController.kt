package io.unico.sdk.capture

/** The biometric flow controller of a capture scope, over the scope's [BiometricService] (ScopedCaptureModule). */
class BiometricFlowController(private val service: BiometricService)

/** The biometric step controller of a capture scope, over the scope's [BiometricService] (ScopedCaptureModule). */
class BiometricStepController(private val service: BiometricService)
