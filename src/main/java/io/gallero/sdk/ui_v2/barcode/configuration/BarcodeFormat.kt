/*
 * Symbologies the scanner can read, carried in JSON as their constant names: toJson gives the name
 * and fromJson maps it back with valueOf, so a name must match exactly, case included, and any
 * other string throws IllegalArgumentException.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

/** One barcode symbology the scanner can read. */
enum class BarcodeFormat {
    AZTEC,
    CODABAR,
    CODE_39,
    CODE_93,
    CODE_128,
    DATA_MATRIX,
    EAN_8,
    EAN_13,
    ITF,
    PDF_417,
    QR_CODE,
    MICRO_QR_CODE,
    DATABAR,
    DATABAR_EXPANDED,
    UPC_A,
    UPC_E,
    MSI_PLESSEY,
    CODE_25,
    IATA_2_OF_5,
    INDUSTRIAL_2_OF_5,
    USPS_INTELLIGENT_MAIL,
    ROYAL_MAIL,
    JAPAN_POST,
    ROYAL_TNT_POST,
    AUSTRALIA_POST,
    DATABAR_LIMITED,
    MICRO_PDF_417,
    GS1_COMPOSITE,
    MAXI_CODE,
    RMQR_CODE,
    CODE_11,
    CODE_32;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)
    }
}
