package io.unico.sdk.capture

/**
 * Whether ContentScene adds the signed payload (OzLivenessSDK.generateSignedPayload) and the lossless frames
 * to the capture payload. Nothing in the tree sets it: it stays off (neutral value) until something does.
 */
object PayloadSettings {
    @Volatile
    private var signedPayloadEnabled: Boolean = false

    @JvmStatic
    fun isSignedPayloadEnabled(): Boolean = signedPayloadEnabled
}
