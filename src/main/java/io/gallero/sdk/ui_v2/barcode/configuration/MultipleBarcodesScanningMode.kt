/*
 * How the multiple-barcode mode treats a code seen again: counted up, or kept once.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

enum class MultipleBarcodesScanningMode {
    /** Every new sighting of a code (after the repeat delay) raises its count. */
    COUNTING,
    /** Each code is listed once. */
    UNIQUE;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)
    }
}
