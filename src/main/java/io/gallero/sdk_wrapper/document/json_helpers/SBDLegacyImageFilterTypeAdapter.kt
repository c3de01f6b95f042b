/*
 * Reads and writes the image filter enum using two legacy spellings: COLOR_ENHANCED is stored as
 * "COLOR" and PURE_GRAYSCALE as "PURE_GRAY". All other constants use their plain name.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import com.google.gson.stream.JsonReader
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk_wrapper.json_helpers.SBGenericEnumTypeAdapter

class SBDLegacyImageFilterTypeAdapter<T>(
    enumClass: Class<in T>
) : SBGenericEnumTypeAdapter<T>(enumClass) {
    override fun modifyEnumValueToWrite(value: T?): String? {
        return when (value) {
            ImageFilterType.COLOR_ENHANCED -> "COLOR"
            ImageFilterType.PURE_GRAYSCALE -> "PURE_GRAY"
            else -> value?.toString()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun read(reader: JsonReader?): T? {
        val enumValue = readStringOrNull(reader)

        // A case when literally nothing is stored or expected in JSON.
        if (enumValue == null || enumValue.isBlank()) {
            return ImageFilterType.NONE as T
        }

        // For example, "PURE_GRAY" reads back as PURE_GRAYSCALE. A name matching no constant makes
        // valueOf throw IllegalArgumentException.
        return when (enumValue) {
            "COLOR" -> ImageFilterType.COLOR_ENHANCED
            "PURE_GRAY" -> ImageFilterType.PURE_GRAYSCALE

            else -> ImageFilterType.valueOf(enumValue)

        } as T
    }
}
