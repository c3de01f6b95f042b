/*
 * Names the kinds of value a user-defined TIFF field can hold, each with an integer id, and looks
 * a kind up by its id.
 */
package io.gallero.tiffwriter.model

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

public enum class TIFFWriterUserDefinedFieldType constructor(
    @JvmField public val id: Int
) {
    /**
     * The ids run 0, 1, 2, so an id of 1 yields NumericDouble.
     */
    NumericInteger(0),
    NumericDouble(1),
    String(2);

    public companion object {

        /** Returns the type with the given id, or NumericInteger if there is none. */
        @JvmStatic
        @JvmName("getByCode")
        public fun getByCode(code: Int): TIFFWriterUserDefinedFieldType {
            return values().firstOrNull {
                it.id == code
            } ?: NumericInteger
        }
    }
}
