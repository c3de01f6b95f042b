package io.unico.sdk.capture

internal class ThumbTextProvider(private val listener: TextRepository) :
    TextSource {
    override fun text() = listener.loadText()
}
