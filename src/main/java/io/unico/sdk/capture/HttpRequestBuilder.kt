package io.unico.sdk.capture

/**
 * Builds a backend request step by step (CaptureConfigRepositoryImpl): method, base address, path and parameters,
 * then [build] gives the request to run.
 */
interface HttpRequestBuilder {
    fun method(method: RequestMethod): HttpRequestBuilder

    fun baseUrl(url: String): HttpRequestBuilder

    fun path(path: String): HttpRequestBuilder

    fun params(params: MutableMap<String, String>): HttpRequestBuilder

    fun build(): HttpRequest
}
