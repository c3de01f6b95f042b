/*
 * Filter on barcode extensions, serialized as its constant name; fromJson throws on any other
 * string.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

enum class BarcodesExtensionFilter {
    NO_FILTER, ONLY_WITH_EXTENSIONS, ONLY_WITHOUT_EXTENSIONS;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String) = BarcodesExtensionFilter.valueOf(json)
    }
}
