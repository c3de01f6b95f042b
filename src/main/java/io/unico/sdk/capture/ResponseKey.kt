package io.unico.sdk.capture

/** The key an encrypted request's response is read with (BodyEncrypter makes it, EncryptedResponseParser uses it). */
interface ResponseKey
