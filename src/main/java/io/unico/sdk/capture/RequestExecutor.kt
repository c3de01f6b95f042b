package io.unico.sdk.capture

/** Performs a backend request (ModeRequestHandler hands it the request with its encoded or encrypted body). */
interface RequestExecutor {
    suspend fun <T> execute(request: ApiRequest): ApiResult<T>
}
