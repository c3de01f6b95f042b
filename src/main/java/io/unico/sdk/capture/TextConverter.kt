package io.unico.sdk.capture

/**
 * Implementation of [Converter] that extracts text from a TextSource.
 */
class TextConverter(private val source: TextSource) : Converter<Void?, String?> {
    override fun notifyListener(input: Void?): String? {
        return source.onSystemChangedCamera()
    }
}
