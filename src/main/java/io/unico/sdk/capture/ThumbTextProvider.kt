/*
 * Answers both camera-change and camera-close events by loading text from the TextRepository.
 */
package io.unico.sdk.capture

internal class ThumbTextProvider(private val listener: TextRepository) :
    TextSource {
    override fun onSystemChangedCamera() = listener.loadText()

    override suspend fun onSystemClosedCamera(): String? = listener.loadText()
}
