/*
 * Enumerates document analysis modes, serialized as the constant's exact name.
 */
package io.gallero.sdk.ui_v2.document.configuration

enum class DocumentAnalysisMode {
    FILTERED_DOCUMENT,
    UNFILTERED_DOCUMENT;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): DocumentAnalysisMode {
            // Unknown or differently cased names throw IllegalArgumentException.
            return valueOf(json)
        }
    }
}
