/*
 * Each setter answers a RequestBuilder, so calls chain. execute then runs the built request and
 * answers its result, parsed as the given class and wrapped in ApiResult.
 */
package io.unico.sdk.capture

/** Builds a backend request and runs it (AcessoBioConfigJson's project-info request, SessionApiClient). */
interface RequestBuilder {
    fun method(method: RequestMethod): RequestBuilder

    fun baseUrl(url: String): RequestBuilder

    fun path(path: String): RequestBuilder

    fun headers(headers: MutableMap<String, String>): RequestBuilder

    fun clientInfo(clientInfo: PackageClientInfo): RequestBuilder

    fun url(url: String): RequestBuilder

    fun body(body: Any?): RequestBuilder

    fun session(encryptedSession: String): RequestBuilder

    fun <T> execute(type: Class<T>): ApiResult<T>
}
