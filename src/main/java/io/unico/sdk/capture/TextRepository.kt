package io.unico.sdk.capture

/** Loads a text, null when there is none (ThumbTextProvider hands it out as a [TextSource]). */
fun interface TextRepository {
    fun loadText(): String?
}
