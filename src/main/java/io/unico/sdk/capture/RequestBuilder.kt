package io.unico.sdk.capture

/** Builds the project-info request AcessoBioConfigJson sends to the host and runs it. */
interface RequestBuilder {
    fun method(method: RequestMethod): RequestBuilder

    fun baseUrl(url: String): RequestBuilder

    fun path(path: String): RequestBuilder

    fun headers(headers: MutableMap<String, String>): RequestBuilder

    fun clientInfo(clientInfo: PackageClientInfo): RequestBuilder

    fun <T> execute(type: Class<T>): Result<T>
}
