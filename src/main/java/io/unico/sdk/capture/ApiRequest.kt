package io.unico.sdk.capture

import java.lang.reflect.Type

/** A backend request as ModeRequestHandler reads and rewrites it. */
interface ApiRequest {
    fun kind(): RequestKind
    fun payload(): Any?
    fun resultType(): Type
    /** The same request with [body] as its body and [type] as the response type. */
    fun withBody(type: Class<*>, body: Any?): ApiRequest
}
