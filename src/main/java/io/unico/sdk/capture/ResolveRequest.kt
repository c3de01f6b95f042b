package io.unico.sdk.capture

/** The encoded names to look up and where to look for them (DocumentXActivity.resolve). */
interface ResolveRequest {
    fun names(): List<String>
    fun origin(): Origin
}
