/*
 * Maps McFormType values to short string labels, relying on the generic enum adapter for
 * everything else. Writing looks up the label in formTypeLabels, and reading reverses that lookup.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import com.google.gson.stream.JsonReader
import io.gallero.mcscanner.model.McFormType
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.getKey
import io.gallero.sdk_wrapper.json_helpers.SBGenericEnumTypeAdapter

class SBDMcFormTypeAdapter<T>(enumClass: Class<in T>) : SBGenericEnumTypeAdapter<T>(enumClass){
    /**
     * Form_21a and Form_21a_back share "21A", so both are written with the same label.
     */
    private val formTypeLabels: Map<McFormType, String> = mapOf(
        McFormType.Form_1a to "1A",
        McFormType.Form_1b to "1B",
        McFormType.Form_1c to "1C",
        McFormType.Form_1d to  "1D",
        McFormType.Form_21a to  "21A",
        McFormType.Form_21a_back to "21A",
        McFormType.Form_1b_Custom to "1B_CUSTOM",
        McFormType.Unknown to "UNKNOWN",
    )

    override fun modifyEnumValueToWrite(value: T?): String? = value?.let { formTypeLabels[it as McFormType] }

    override fun read(reader: JsonReader?): T? {
        val nextString = readStringOrNull(reader)
        val formType = when {
            // A null reader or a blank string yields Unknown. Any other unlisted label throws
            // SBWrapperTypeError.
            nextString.isNullOrBlank() -> McFormType.Unknown
            else -> formTypeLabels.getKey(nextString)
                ?: throw SBExceptions.SBWrapperTypeError(nextString)
        }
        @Suppress("UNCHECKED_CAST")
        return formType as T
    }
}
