package io.unico.sdk.capture

/**
 * The request SessionApiClient posts: a body and its headers. Not SessionCoroutine's two-value [SessionRequest];
 * the tree gives the body no type, so it is Any?.
 */
interface SessionApiRequest {
    fun body(): Any?

    fun headers(): MutableMap<String, String>
}
