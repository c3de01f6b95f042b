package io.unico.sdk.capture

import java.lang.reflect.Type

/** Reads the response of an encrypted request with the request's key (ModeRequestHandler). */
interface EncryptedResponseParser {
    fun <T> parse(response: ApiResponse, type: Type, key: ResponseKey): ApiResult<T>
}
