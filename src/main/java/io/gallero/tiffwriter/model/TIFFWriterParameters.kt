package io.gallero.tiffwriter.model

import io.gallero.sdk.imagefilters.ParametricFilter
import kotlin.jvm.JvmField

/**
 * @param[binarizeFilter]   A binarization filter applied to produce the bitonal image.
 *
 * @param[dpi]               Dots per inch.
 * @param[compression]      The compression id.
 * @param[userDefinedFields] User defined fields and respective values
 */
public data class TIFFWriterParameters @JvmOverloads constructor(
    @JvmField public val binarizeFilter: ParametricFilter?,
    @JvmField public val dpi: Int,
    @JvmField public val compression: TIFFWriterCompressionOptions,
    @JvmField public val userDefinedFields: ArrayList<TIFFWriterUserDefinedField>
)
