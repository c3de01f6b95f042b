/*
 * Converts TIFF compression option constants to and from upper-case names for JSON, building on
 * the generic enum adapter. A single name map drives both directions, so each constant is written
 * and read back under the same name.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import io.gallero.sdk.tiff.model.TIFFImageWriterCompressionOptions
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.getKey
import io.gallero.sdk_wrapper.json_helpers.SBGenericEnumTypeAdapter

class SBDTiffImageWriterCompressionOptionsTypeAdapter<T>(enumClass: Class<in T>): SBGenericEnumTypeAdapter<T>(enumClass) {

    /**
     * Keys are the exact strings read from and written to JSON. Lookups are case-sensitive, so
     * "lzw" matches nothing.
     */
    private val compressionOptionsByName = mapOf(
            "NONE" to TIFFImageWriterCompressionOptions.COMPRESSION_NONE,
            "CCITTRLE" to TIFFImageWriterCompressionOptions.COMPRESSION_CCITTRLE,
            "CCITTFAX3" to TIFFImageWriterCompressionOptions.COMPRESSION_CCITTFAX3,
            "CCITT_T4" to TIFFImageWriterCompressionOptions.COMPRESSION_CCITT_T4,
            "CCITTFAX4" to TIFFImageWriterCompressionOptions.COMPRESSION_CCITTFAX4,
            "CCITT_T6" to TIFFImageWriterCompressionOptions.COMPRESSION_CCITT_T6,
            "LZW" to TIFFImageWriterCompressionOptions.COMPRESSION_LZW,
            "CCITTRLEW" to TIFFImageWriterCompressionOptions.COMPRESSION_CCITTRLEW,
            "PACKBITS" to TIFFImageWriterCompressionOptions.COMPRESSION_PACKBITS,
            "DEFLATE" to TIFFImageWriterCompressionOptions.COMPRESSION_DEFLATE,
            "ADOBE_DEFLATE" to TIFFImageWriterCompressionOptions.COMPRESSION_ADOBE_DEFLATE,
    )

    /**
     * Values that are not TIFFImageWriterCompressionOptions give null, and getKey is never called
     * for them.
     */
    override fun modifyEnumValueToWrite(value: T?): String? =
            (value as? TIFFImageWriterCompressionOptions)?.let { compressionOptionsByName.getKey(it) }

    /**
     * A missing name, or a value that fails the cast, gives null. That null turns into
     * SBWrapperTypeError, so an unknown name never reads as null.
     */
    override fun readNonEmptyEnumValue(enumValue: String): T? =
            compressionOptionsByName[enumValue] as? T?
                    ?: throw SBExceptions.SBWrapperTypeError(enumValue)

}
