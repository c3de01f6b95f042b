package io.unico.sdk.capture

/** A capture attempt checked against what is allowed (CameraControl.isCaptureAllowed). */
interface CaptureAttempt
