package io.unico.sdk.capture

/** A built backend request (HttpRequestBuilder.build): runs it and answers the body read as [type], or the failure. */
interface HttpRequest {
    fun <T> execute(type: Class<T>): ApiResult<T>
}
