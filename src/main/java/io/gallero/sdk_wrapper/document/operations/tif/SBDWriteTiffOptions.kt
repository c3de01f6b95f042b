/*
 * Holds the options for writing a TIFF and converts them into the SDK's TIFFImageWriterParameters.
 * Gson fills it from JSON, with the custom tag list arriving as wrapper records that are mapped
 * once to native fields and passed on by toNativeParams.
 */
package io.gallero.sdk_wrapper.document.operations.tif

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.tiff.model.TIFFImageWriterCompressionOptions
import io.gallero.sdk.tiff.model.TIFFImageWriterParameters
import io.gallero.sdk.tiff.model.TIFFImageWriterUserDefinedField
import io.gallero.sdk.tiff.model.TIFFImageWriterUserDefinedFieldType
import java.text.DecimalFormat

@Keep
data class SBDWriteTiffOptions(
    val binarizationFilter: ParametricFilter? = null,
    val dpi: Int = 72,
    val compression: TIFFImageWriterCompressionOptions = if (binarizationFilter != null) TIFFImageWriterCompressionOptions.COMPRESSION_CCITTFAX4
    else TIFFImageWriterCompressionOptions.COMPRESSION_LZW,

    @SerializedName("userDefinedFields")
    private val wrapperUserDefinedFields: List<SBDWriteTiffUserDefinedField> = emptyList()
) {

    /**
     * Transient keeps Gson from serializing the lazy delegate; the mapped list is built on first
     * read, such as the first toNativeParams call, then reused.
     */
    @delegate:Transient
    val userDefinedFields: List<TIFFImageWriterUserDefinedField> by lazy {
        wrapperUserDefinedFields.map {
            when (it.fieldType) {
                TIFFImageWriterUserDefinedFieldType.NumericInteger, TIFFImageWriterUserDefinedFieldType.NumericDouble -> {
                    // Whole numbers are written as integer fields, everything else as double fields
                    val formattedDecimalString = DecimalFormat("0.#").apply { maximumFractionDigits = Int.MAX_VALUE }.format(it.fieldValue)
                    // For example 42.0 formats as "42" and becomes an int field, while 2.5 formats
                    // as "2.5", so toIntOrNull returns null and the double branch runs; values
                    // beyond Int range also fall through to it.
                    formattedDecimalString.toIntOrNull()?.let { intValue ->
                        TIFFImageWriterUserDefinedField.fieldWithIntValue(
                            intValue,
                            it.fieldName,
                            it.fieldTag
                        )
                    } ?: run {
                        TIFFImageWriterUserDefinedField.fieldWithDoubleValue(
                            it.fieldValue as Double,
                            it.fieldName,
                            it.fieldTag
                        )
                    }
                }

                TIFFImageWriterUserDefinedFieldType.String ->
                    TIFFImageWriterUserDefinedField.fieldWithStringValue(
                        it.fieldValue as String,
                        it.fieldName,
                        it.fieldTag
                    )
            }
        }
    }

    fun toNativeParams(): TIFFImageWriterParameters {
        return TIFFImageWriterParameters(
            binarizationFilter,
            dpi,
            compression,
            userDefinedFields = userDefinedFields
        )
    }
}
