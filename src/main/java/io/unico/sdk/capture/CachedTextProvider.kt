package io.unico.sdk.capture

/** A text fetched once and then kept (DecryptedTextSource). */
interface CachedTextProvider {
    fun cachedText(): String?

    suspend fun fetchText(): String?
}
