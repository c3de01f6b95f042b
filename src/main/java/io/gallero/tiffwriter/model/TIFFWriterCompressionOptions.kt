/*
 * Lists the compression choices a TIFF write can request, each holding an integer id, with a
 * lookup from an id back to its constant.
 */
package io.gallero.tiffwriter.model

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

public enum class TIFFWriterCompressionOptions private constructor(
    @JvmField public val id: Int
) {
    /** No compression. */
    COMPRESSION_NONE(1),

    COMPRESSION_CCITTRLE(2),

    COMPRESSION_CCITTFAX3(3),

    /** Same code as COMPRESSION_CCITTFAX3. */
    COMPRESSION_CCITT_T4(COMPRESSION_CCITTFAX3.id),

    COMPRESSION_CCITTFAX4(4),

    /** Same code as COMPRESSION_CCITTFAX4. */
    COMPRESSION_CCITT_T6(COMPRESSION_CCITTFAX4.id),

    /** Lempel-Ziv & Welch. */
    COMPRESSION_LZW(5),

    COMPRESSION_CCITTRLEW(32771),

    /** PackBits compression. */
    COMPRESSION_PACKBITS(32773),

    COMPRESSION_DEFLATE(32946),

    COMPRESSION_ADOBE_DEFLATE(8);


    public companion object {

        /** Returns the option with the given id, or COMPRESSION_NONE if there is none. */
        @JvmStatic
        @JvmName("getByCode")
        public fun getByCode(code: Int): TIFFWriterCompressionOptions {
            // values() is searched in declaration order, so a shared id such as 3 returns
            // COMPRESSION_CCITTFAX3 and never COMPRESSION_CCITT_T4, while 8 gives
            // COMPRESSION_ADOBE_DEFLATE.
            return values().firstOrNull { element ->
                element.id == code
            } ?: COMPRESSION_NONE
        }
    }
}
