/*
 * Output of a binarization filter: pure black and white, or antialiased gray edges.
 */
package io.gallero.sdk.imagefilters

enum class OutputMode {
    BINARY,
    ANTIALIASED;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(value: String): OutputMode = valueOf(value)
    }
}
