package io.unico.sdk.capture

/** What HostKeyDecryptor decrypts: the encrypted value and which of the configuration's values it is. */
class DecryptionRequest(val value: String, val mode: DecryptionMode)
