package io.unico.sdk.capture

/**
 * The parameters a capture converter converts (CaptureConverter); JalvoLiaActivity.start hands the session's id,
 * token, payload and the loading panel's colours on to the liveness screen as extras.
 */
interface CaptureParams {
    fun sessionId(): String?

    fun sessionToken(): String?

    fun backgroundColor(): Int

    fun progressColor(): Int

    fun payload(): String?
}
