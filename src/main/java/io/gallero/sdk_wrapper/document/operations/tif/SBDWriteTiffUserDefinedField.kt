/*
 * One user-defined TIFF tag as received from JSON; fieldType decides how fieldValue is cast when
 * converted.
 */
package io.gallero.sdk_wrapper.document.operations.tif

import androidx.annotation.Keep
import io.gallero.sdk.tiff.model.TIFFImageWriterUserDefinedFieldType

@Keep
data class SBDWriteTiffUserDefinedField(
    val fieldValue: Any,
    val fieldName: String,
    val fieldTag: Int,
    val fieldType: TIFFImageWriterUserDefinedFieldType
)
