package io.unico.sdk.capture

/**
 * The selfie camera event EventRouter dispatches (built from a [SelfieCapture]'s first, second and third values,
 * in that order); DocumentCameraListener.buildSelfieCameraMap puts the three values in the map it builds.
 */
class SelfieCameraListener(
    private val leading: Any?,
    private val following: Any?,
    private val payload: Any?
) : UnicoCheckCameraImplprepareCamera1 {
    fun leadingValue(): Any? = leading

    fun followingValue(): Any? = following

    override fun payload(): Any? = payload
}
