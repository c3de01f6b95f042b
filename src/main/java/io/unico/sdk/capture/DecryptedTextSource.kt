package io.unico.sdk.capture

internal class DecryptedTextSource(private val source: SuspendTextLoader) :
    CachedTextProvider {

    // Last value fetched from the source; null until fetchText() has completed.
    private var cachedValue: String? = null

    override fun cachedText(): String? = cachedValue

    override suspend fun fetchText(): String? {
        cachedValue = source.fetch()
        return cachedValue
    }
}
