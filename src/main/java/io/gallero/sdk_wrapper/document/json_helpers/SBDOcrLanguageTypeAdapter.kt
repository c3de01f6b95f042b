/*
 * Serializes OCR Language values as language tags and parses them back through
 * Language.languageByLanguageTag. An unrecognised tag throws SBWrapperTypeError.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import io.gallero.sdk.entity.Language
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.json_helpers.SBGenericEnumTypeAdapter

class SBDOcrLanguageTypeAdapter<T>(enumClass: Class<in T>) : SBGenericEnumTypeAdapter<T>(enumClass) {
    /**
     * Writes the first language tag, falling back to ocrBlobLanguageTag when the list is empty.
     */
    override fun modifyEnumValueToWrite(value: T?): String? = (value as? Language)?.let {
        it.languageTags.firstOrNull() ?: it.ocrBlobLanguageTag
    }

    @Suppress("UNCHECKED_CAST")
    override fun readNonEmptyEnumValue(enumValue: String): T? =
        Language.languageByLanguageTag(enumValue)
            .let { it ?: throw SBExceptions.SBWrapperTypeError(enumValue) } as T
}
