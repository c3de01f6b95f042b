package io.unico.sdk.capture

/** Which configuration value a DecryptionRequest holds: the host key (getDecryptedHostKey) or the host info. */
enum class DecryptionMode {
    HOST_KEY,
    HOST_INFO,
}
