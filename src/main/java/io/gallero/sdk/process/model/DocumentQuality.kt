/*
 * Ranks document quality from none to excellent; the JSON form is the exact constant name, and
 * unknown names make fromJson throw.
 */
package io.gallero.sdk.process.model

enum class DocumentQuality {
    NO_DOCUMENT,
    VERY_POOR,
    POOR,
    REASONABLE,
    GOOD,
    EXCELLENT;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String):DocumentQuality{
            return DocumentQuality.valueOf(json)
        }
    }
}
