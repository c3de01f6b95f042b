package io.gallero.sdk.ui_v2.barcode.configuration

/** How GS1 content of a barcode is treated. */
enum class Gs1Handling {
    PARSE,
    VALIDATE_STRUCTURE,
    DECODE_STRUCTURE,
    VALIDATE_FULL,
    DECODE_FULL,
    NONE;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)
    }
}
