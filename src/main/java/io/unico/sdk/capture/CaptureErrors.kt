package io.unico.sdk.capture

/** Error kinds of the capture, each with its code. */
sealed class CaptureErrors(private val code: Int) {
    fun code(): Int = code

    /** A failure with no more precise kind. The tree gives no number: 0, as LivenessResultReader's own failure. */
    object Generic : CaptureErrors(0)
}
