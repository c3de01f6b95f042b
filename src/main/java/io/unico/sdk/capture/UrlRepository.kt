package io.unico.sdk.capture

/** Fetches the address a [UrlRequest] asks for (UrlViewModel). */
interface UrlRepository {
    suspend fun fetchUrl(request: UrlRequest): UrlResult
}
