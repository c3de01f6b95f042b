package io.unico.sdk.capture

/** Encrypts a request payload: the encrypted body and the key its response is read with (ModeRequestHandler). */
interface BodyEncrypter {
    fun encrypt(payload: Any?): Pair<Any?, ResponseKey>
}
