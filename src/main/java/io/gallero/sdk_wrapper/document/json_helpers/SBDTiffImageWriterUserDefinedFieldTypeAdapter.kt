/*
 * Maps TIFF user-defined field types to the two JSON names "STRING" and "NUMERIC".
 */
package io.gallero.sdk_wrapper.document.json_helpers

import io.gallero.sdk.tiff.model.TIFFImageWriterUserDefinedFieldType
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.json_helpers.SBGenericEnumTypeAdapter

class SBDTiffImageWriterUserDefinedFieldTypeAdapter<T>(enumClass: Class<in T>) : SBGenericEnumTypeAdapter<T>(enumClass) {

    /**
     * Both numeric kinds collapse into "NUMERIC", and anything else, including null, writes null.
     */
    override fun modifyEnumValueToWrite(value: T?): String? {
        return when ((value as? TIFFImageWriterUserDefinedFieldType)) {
            TIFFImageWriterUserDefinedFieldType.String -> "STRING"
            TIFFImageWriterUserDefinedFieldType.NumericInteger,
            TIFFImageWriterUserDefinedFieldType.NumericDouble -> "NUMERIC"
            else -> null
        }
    }

    /**
     * "NUMERIC" always reads back as NumericDouble, so a NumericInteger does not survive a round
     * trip. Any other name throws SBWrapperTypeError.
     */
    override fun readNonEmptyEnumValue(enumValue: String): T? =
        when (enumValue) {
            "STRING" -> TIFFImageWriterUserDefinedFieldType.String as T?
            "NUMERIC" -> TIFFImageWriterUserDefinedFieldType.NumericDouble as T?
            else -> throw SBExceptions.SBWrapperTypeError(enumValue)
        }
}
