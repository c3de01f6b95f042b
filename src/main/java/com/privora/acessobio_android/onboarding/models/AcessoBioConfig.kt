package com.privora.acessobio_android.onboarding.models

/**
 * The SDK's project configuration, from the app's AcessoBioConfigDataSource or from the config JSON file
 * (AcessoBioConfigunicoStorage2.fromDataSource / fromJson; an absent value there is an empty text).
 */
class AcessoBioConfig(
    val projectNumber: String,
    val projectId: String,
    val mobileSdkAppId: String,
    val bundleIdentifier: String,
    val hostInfo: String,
    val hostKey: String,
) {
    /** The host key decrypted by the given decryptor (AcessoBioConfigJson). */
    fun getDecryptedHostKey(decryptor: io.unico.sdk.capture.HostKeyDecryptor): String? =
        decryptor.decrypt(io.unico.sdk.capture.DecryptionRequest(hostKey, io.unico.sdk.capture.DecryptionMode.HOST_KEY))
}
