/*
 * Barcode symbologies the scanner API names.
 */
package io.gallero.sdk.barcode.entity

/**
 * There are 32 formats, of which GalleroBarcodeDetector maps 16 to ZXing; the others are accepted
 * in a configuration but never found.
 */
enum class BarcodeFormat {
    AZTEC, CODABAR, CODE_11, CODE_25, CODE_32, CODE_39, CODE_93, CODE_128, DATA_MATRIX, EAN_8, EAN_13, ITF,
    MAXI_CODE, PDF_417, MICRO_PDF_417, QR_CODE, MICRO_QR_CODE, RMQR_CODE, DATABAR, DATABAR_EXPANDED,
    DATABAR_LIMITED, UPC_A, UPC_E, MSI_PLESSEY, IATA_2_OF_5, INDUSTRIAL_2_OF_5, USPS_INTELLIGENT_MAIL,
    ROYAL_MAIL, JAPAN_POST, ROYAL_TNT_POST, AUSTRALIA_POST, GS1_COMPOSITE;

    /**
     * All 15 entries have a ZXing counterpart; MAXI_CODE is the one mapped format left out.
     */
    companion object {
        /** The formats scanned when none are chosen. */
        @JvmField
        val COMMON_CODES: List<BarcodeFormat> = listOf(
            AZTEC, CODABAR, CODE_39, CODE_93, CODE_128, DATA_MATRIX, EAN_8, EAN_13, ITF, PDF_417, QR_CODE,
            DATABAR, DATABAR_EXPANDED, UPC_A, UPC_E
        )
    }
}
