package io.gallero.tiffwriter.model

import kotlin.jvm.JvmField

/**
 * @param[fieldName]    Custom field name
 * @param[fieldTag]     Integer tag value
 * @param[fieldType]    TIFFWriterUserDefinedFieldType Can be int, double or String
 * @param[intValue]     Value to be used for fields of type INT
 * @param[doubleValue]  Value to be used for fields of type DOUBLE
 * @param[stringValue]  Value to be used for fields of type STRING
 */
public data class TIFFWriterUserDefinedField constructor(
    @JvmField public val fieldName: String,
    @JvmField public val fieldTag: Int,
    @JvmField public val fieldType: TIFFWriterUserDefinedFieldType,
    @JvmField public val intValue: Int?,
    @JvmField public val doubleValue: Double?,
    @JvmField public val stringValue: String?
)
