package io.unico.sdk.capture

/** Sends a backend request in the given mode and answers its parsed result (ModeRequestHandler). */
interface RequestHandler {
    suspend fun <T> handle(input: ApiRequest, inputs: RequestMode): ApiResult<T>
}
