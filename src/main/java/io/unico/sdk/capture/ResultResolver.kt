package io.unico.sdk.capture

/** Looks the names of a [ResolveRequest] up in the app's package (DocumentXActivity). */
interface ResultResolver {
    fun resolve(locale: ResolveRequest): ResolveResult
}
