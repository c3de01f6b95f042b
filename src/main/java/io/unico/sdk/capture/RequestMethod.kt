package io.unico.sdk.capture

/** The HTTP method of a RequestBuilder request (AcessoBioConfigJson loads the project info with GET, SessionApiClient posts). */
enum class RequestMethod {
    GET,
    POST,
}
