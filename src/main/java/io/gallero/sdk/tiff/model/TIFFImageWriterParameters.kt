/*
 * TIFF writing options of the public API and their conversion to the native writer's parameters.
 */
package io.gallero.sdk.tiff.model

import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.tiffwriter.model.TIFFWriterCompressionOptions
import io.gallero.tiffwriter.model.TIFFWriterParameters
import io.gallero.tiffwriter.model.TIFFWriterUserDefinedField
import io.gallero.tiffwriter.model.TIFFWriterUserDefinedFieldType

/**
 * These constant names must match TIFFWriterCompressionOptions, because toNative maps them with
 * valueOf by name, which throws IllegalArgumentException for a name with no match.
 */
enum class TIFFImageWriterCompressionOptions {
    COMPRESSION_NONE, COMPRESSION_CCITTRLE, COMPRESSION_CCITTFAX3, COMPRESSION_CCITT_T4, COMPRESSION_CCITTFAX4,
    COMPRESSION_CCITT_T6, COMPRESSION_LZW, COMPRESSION_CCITTRLEW, COMPRESSION_PACKBITS, COMPRESSION_DEFLATE,
    COMPRESSION_ADOBE_DEFLATE
}

/**
 * These names are also mapped by name to TIFFWriterUserDefinedFieldType.
 */
enum class TIFFImageWriterUserDefinedFieldType { NumericInteger, NumericDouble, String }

data class TIFFImageWriterUserDefinedField(
    val fieldName: String,
    val fieldTag: Int,
    val fieldType: TIFFImageWriterUserDefinedFieldType,
    val intValue: Int? = null,
    val doubleValue: Double? = null,
    val stringValue: String? = null
) {
    /**
     * Each factory sets the type together with the one matching value and leaves the other two
     * values null.
     */
    companion object {
        @JvmStatic
        fun fieldWithIntValue(value: Int, name: String, tag: Int) =
            TIFFImageWriterUserDefinedField(name, tag, TIFFImageWriterUserDefinedFieldType.NumericInteger, intValue = value)

        @JvmStatic
        fun fieldWithDoubleValue(value: Double, name: String, tag: Int) =
            TIFFImageWriterUserDefinedField(name, tag, TIFFImageWriterUserDefinedFieldType.NumericDouble, doubleValue = value)

        @JvmStatic
        fun fieldWithStringValue(value: String, name: String, tag: Int) =
            TIFFImageWriterUserDefinedField(name, tag, TIFFImageWriterUserDefinedFieldType.String, stringValue = value)
    }
}

data class TIFFImageWriterParameters(
    val binarizationFilter: ParametricFilter?,
    val dpi: Int,
    val compression: TIFFImageWriterCompressionOptions,
    val userDefinedFields: List<TIFFImageWriterUserDefinedField>
)

/**
 * The filter and dpi pass through unchanged. The enums are mapped by name, and the fields are
 * copied into a new ArrayList of native fields.
 */
fun TIFFImageWriterParameters.toNative(): TIFFWriterParameters = TIFFWriterParameters(
    binarizationFilter,
    dpi,
    TIFFWriterCompressionOptions.valueOf(compression.name),
    ArrayList(userDefinedFields.map {
        TIFFWriterUserDefinedField(it.fieldName, it.fieldTag, TIFFWriterUserDefinedFieldType.valueOf(it.fieldType.name), it.intValue, it.doubleValue, it.stringValue)
    })
)
