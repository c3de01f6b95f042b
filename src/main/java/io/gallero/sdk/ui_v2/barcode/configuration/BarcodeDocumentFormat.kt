/*
 * Structured document kinds carried as JSON strings: toJson writes the constant name, and fromJson
 * reads it back through valueOf, which throws on an unknown name.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

/** A structured document a barcode can carry. */
enum class BarcodeDocumentFormat {
    AAMVA,
    BOARDING_PASS,
    DE_MEDICAL_PLAN,
    MEDICAL_CERTIFICATE,
    ID_CARD_PDF_417,
    SEPA,
    SWISS_QR,
    VCARD,
    GS1;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)
    }
}
