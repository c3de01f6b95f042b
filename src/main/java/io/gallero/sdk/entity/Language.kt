/*
 * OCR languages: their BCP 47 tags and the name of their OCR language data file.
 */
package io.gallero.sdk.entity

enum class Language(val languageTags: List<String>, val ocrBlobLanguageTag: String) {
    ENG(listOf("en"), "eng"),
    DEU(listOf("de"), "deu"),
    FRA(listOf("fr"), "fra"),
    SPA(listOf("es"), "spa"),
    ITA(listOf("it"), "ita"),
    POR(listOf("pt"), "por"),
    NLD(listOf("nl"), "nld"),
    POL(listOf("pl"), "pol"),
    RUS(listOf("ru"), "rus"),
    TUR(listOf("tr"), "tur");

    companion object {
        /** The language with the tag (or the data file name) [tag], if any. */
        @JvmStatic
        fun languageByLanguageTag(tag: String): Language? =
            values().firstOrNull { tag in it.languageTags || it.ocrBlobLanguageTag == tag }
    }
}
