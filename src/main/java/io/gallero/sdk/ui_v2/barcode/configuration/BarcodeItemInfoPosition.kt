/*
 * Where the AR overlay shows a barcode's title, subtitle and image relative to its polygon.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

enum class BarcodeItemInfoPosition {
    /** Below the barcode. */
    BELOW,
    /** Above the barcode. */
    ABOVE,
    /** On top of the barcode, centred. */
    STACKED,
    /** No item info is shown. */
    DISABLED;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)
    }
}
