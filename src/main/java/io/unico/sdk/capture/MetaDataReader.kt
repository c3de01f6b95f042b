package io.unico.sdk.capture

/**
 * Gives the value of a matched meta-data or component name (DocumentXActivity). The tree hands it only the matched
 * name and says nothing of a further lookup, so the value read is that name (neutral).
 */
object MetaDataReader {
    fun read(name: String): String = name
}
