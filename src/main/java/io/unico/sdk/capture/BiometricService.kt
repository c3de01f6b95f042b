package io.unico.sdk.capture

/** The biometric service ExclusionRectsProvider hands out. */
interface BiometricService

/** The service registered by default over the image-capture callback and the acknowledgement holder (ExclusionRectsProvider). */
class DefaultBiometricService(
    private val callback: ImageCaptureCallback,
    private val holder: MessageAcknowledgementHolder
) : BiometricService
