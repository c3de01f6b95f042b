/*
 * Converts barcode scanner types in both directions between the ui_v2 configuration model and the
 * core SDK entity model. Scan results flow from the SDK to the UI through the toV2 functions,
 * which wrap a scanned item and its format. Configuration flows from the UI to the SDK through
 * BarcodeRecognizerConfiguration.toSdk, which calls the smaller enum toSdk mappers for formats,
 * document formats, checksum, GS1 handling and Australia Post customer format. Every enum mapper
 * is an exhaustive when expression with no else branch, so a new enum entry on either side stops
 * compilation until a branch is added here. The file also publishes ALL_CODES and COMMON_CODES on
 * the ui_v2 format companion, backed by private lists that are built once when the file's
 * top-level properties initialise.
 */
package io.gallero.sdk.ui_v2.barcode.common.mappers

import io.gallero.sdk.barcode.entity.AustraliaPostCustomerFormat
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeScannerAdditionalConfig
import io.gallero.sdk.barcode.entity.BarcodeScannerConfig
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.barcode.entity.Gs1Handling
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeRecognizerConfiguration
import java.util.EnumSet

/**
 * Returns the same list instance on every read. It holds every ui_v2 format in the enum's
 * declaration order, which is 32 entries given the branches the mappers cover.
 */
val BarcodeFormat.Companion.ALL_CODES: List<BarcodeFormat>
    get() = barcodeFormatAllCodes

/**
 * Holds every ui_v2 format except the sixteen in excludedFromCommonCodes, so 16 of the 32, in
 * declaration order. Like ALL_CODES, it is computed once and shared rather than rebuilt on each
 * read.
 */
val BarcodeFormat.Companion.COMMON_CODES: List<BarcodeFormat>
    get() = barcodeFormatCommonCodes


/**
 * Builds the ui_v2 item by position, so the argument order must match that constructor: format,
 * count, text, textWithExtension, rawBytes, formattedResult. The count comes from the caller, not
 * from the SDK item, and is passed through unchanged, including zero or negative values.
 */
fun io.gallero.sdk.barcode.entity.BarcodeItem.toV2(count: Int): io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItem {
    return io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItem(this.barcodeFormat.toV2(), count, this.text, this.textWithExtension, this.rawBytes, this.formattedResult)
}

/**
 * Maps each format one to one by identical name. Because the when has no else branch, a format
 * present in the SDK enum but missing here is a compile error, not a runtime fallthrough.
 */
fun io.gallero.sdk.barcode.entity.BarcodeFormat.toV2(): io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat {
    return when (this) {
        io.gallero.sdk.barcode.entity.BarcodeFormat.AZTEC -> io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.AZTEC
        io.gallero.sdk.barcode.entity.BarcodeFormat.CODABAR -> io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.CODABAR
        io.gallero.sdk.barcode.entity.BarcodeFormat.CODE_39 -> io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.CODE_39
        io.gallero.sdk.barcode.entity.BarcodeFormat.CODE_93 -> io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.CODE_93
        io.gallero.sdk.barcode.entity.BarcodeFormat.CODE_128 -> io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.CODE_128
        io.gallero.sdk.barcode.entity.BarcodeFormat.DATA_MATRIX -> io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.DATA_MATRIX
        io.gallero.sdk.barcode.entity.BarcodeFormat.EAN_8 -> io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.EAN_8
        io.gallero.sdk.barcode.entity.BarcodeFormat.EAN_13 -> io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.EAN_13
        io.gallero.sdk.barcode.entity.BarcodeFormat.ITF -> io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.ITF
        io.gallero.sdk.barcode.entity.BarcodeFormat.PDF_417 -> io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.PDF_417
        io.gallero.sdk.barcode.entity.BarcodeFormat.QR_CODE -> io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.QR_CODE
        io.gallero.sdk.barcode.entity.BarcodeFormat.MICRO_QR_CODE -> io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.MICRO_QR_CODE
        io.gallero.sdk.barcode.entity.BarcodeFormat.DATABAR -> io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.DATABAR
        io.gallero.sdk.barcode.entity.BarcodeFormat.DATABAR_EXPANDED -> io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.DATABAR_EXPANDED
        io.gallero.sdk.barcode.entity.BarcodeFormat.UPC_A -> io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.UPC_A
        io.gallero.sdk.barcode.entity.BarcodeFormat.UPC_E -> io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.UPC_E
        io.gallero.sdk.barcode.entity.BarcodeFormat.MSI_PLESSEY -> io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.MSI_PLESSEY
        io.gallero.sdk.barcode.entity.BarcodeFormat.CODE_25 -> io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.CODE_25
        io.gallero.sdk.barcode.entity.BarcodeFormat.IATA_2_OF_5 -> io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.IATA_2_OF_5
        io.gallero.sdk.barcode.entity.BarcodeFormat.INDUSTRIAL_2_OF_5 -> io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.INDUSTRIAL_2_OF_5
        io.gallero.sdk.barcode.entity.BarcodeFormat.USPS_INTELLIGENT_MAIL -> io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.USPS_INTELLIGENT_MAIL
        io.gallero.sdk.barcode.entity.BarcodeFormat.ROYAL_MAIL -> io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.ROYAL_MAIL
        io.gallero.sdk.barcode.entity.BarcodeFormat.JAPAN_POST -> io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.JAPAN_POST
        io.gallero.sdk.barcode.entity.BarcodeFormat.ROYAL_TNT_POST -> io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.ROYAL_TNT_POST
        io.gallero.sdk.barcode.entity.BarcodeFormat.AUSTRALIA_POST -> io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.AUSTRALIA_POST
        io.gallero.sdk.barcode.entity.BarcodeFormat.DATABAR_LIMITED -> io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.DATABAR_LIMITED
        io.gallero.sdk.barcode.entity.BarcodeFormat.MICRO_PDF_417 -> io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.MICRO_PDF_417
        io.gallero.sdk.barcode.entity.BarcodeFormat.GS1_COMPOSITE -> io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.GS1_COMPOSITE
        io.gallero.sdk.barcode.entity.BarcodeFormat.MAXI_CODE -> io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.MAXI_CODE
        io.gallero.sdk.barcode.entity.BarcodeFormat.RMQR_CODE -> io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.RMQR_CODE
        io.gallero.sdk.barcode.entity.BarcodeFormat.CODE_11 -> io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.CODE_11
        io.gallero.sdk.barcode.entity.BarcodeFormat.CODE_32 -> io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.CODE_32
    }
}

/**
 * Inverse of toV2 for formats. The two functions must stay symmetric so that a format survives a
 * round trip; for example, CODE_32 mapped to the SDK and back yields CODE_32. The branch order
 * differs from toV2 (CODE_25 comes earlier), but that has no effect on the result.
 */
fun io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.toSdk(): io.gallero.sdk.barcode.entity.BarcodeFormat {
    return when (this) {
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.AZTEC -> io.gallero.sdk.barcode.entity.BarcodeFormat.AZTEC
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.CODABAR -> io.gallero.sdk.barcode.entity.BarcodeFormat.CODABAR
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.CODE_25 -> io.gallero.sdk.barcode.entity.BarcodeFormat.CODE_25
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.CODE_39 -> io.gallero.sdk.barcode.entity.BarcodeFormat.CODE_39
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.CODE_93 -> io.gallero.sdk.barcode.entity.BarcodeFormat.CODE_93
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.CODE_128 -> io.gallero.sdk.barcode.entity.BarcodeFormat.CODE_128
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.DATA_MATRIX -> io.gallero.sdk.barcode.entity.BarcodeFormat.DATA_MATRIX
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.EAN_8 -> io.gallero.sdk.barcode.entity.BarcodeFormat.EAN_8
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.EAN_13 -> io.gallero.sdk.barcode.entity.BarcodeFormat.EAN_13
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.ITF -> io.gallero.sdk.barcode.entity.BarcodeFormat.ITF
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.PDF_417 -> io.gallero.sdk.barcode.entity.BarcodeFormat.PDF_417
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.QR_CODE -> io.gallero.sdk.barcode.entity.BarcodeFormat.QR_CODE
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.MICRO_QR_CODE -> io.gallero.sdk.barcode.entity.BarcodeFormat.MICRO_QR_CODE
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.DATABAR -> io.gallero.sdk.barcode.entity.BarcodeFormat.DATABAR
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.DATABAR_EXPANDED -> io.gallero.sdk.barcode.entity.BarcodeFormat.DATABAR_EXPANDED
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.UPC_A -> io.gallero.sdk.barcode.entity.BarcodeFormat.UPC_A
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.UPC_E -> io.gallero.sdk.barcode.entity.BarcodeFormat.UPC_E
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.MSI_PLESSEY -> io.gallero.sdk.barcode.entity.BarcodeFormat.MSI_PLESSEY
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.IATA_2_OF_5 -> io.gallero.sdk.barcode.entity.BarcodeFormat.IATA_2_OF_5
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.INDUSTRIAL_2_OF_5 -> io.gallero.sdk.barcode.entity.BarcodeFormat.INDUSTRIAL_2_OF_5
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.USPS_INTELLIGENT_MAIL -> io.gallero.sdk.barcode.entity.BarcodeFormat.USPS_INTELLIGENT_MAIL
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.ROYAL_MAIL -> io.gallero.sdk.barcode.entity.BarcodeFormat.ROYAL_MAIL
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.JAPAN_POST -> io.gallero.sdk.barcode.entity.BarcodeFormat.JAPAN_POST
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.ROYAL_TNT_POST -> io.gallero.sdk.barcode.entity.BarcodeFormat.ROYAL_TNT_POST
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.AUSTRALIA_POST -> io.gallero.sdk.barcode.entity.BarcodeFormat.AUSTRALIA_POST
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.DATABAR_LIMITED -> io.gallero.sdk.barcode.entity.BarcodeFormat.DATABAR_LIMITED
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.MICRO_PDF_417 -> io.gallero.sdk.barcode.entity.BarcodeFormat.MICRO_PDF_417
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.GS1_COMPOSITE -> io.gallero.sdk.barcode.entity.BarcodeFormat.GS1_COMPOSITE
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.MAXI_CODE -> io.gallero.sdk.barcode.entity.BarcodeFormat.MAXI_CODE
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.RMQR_CODE -> io.gallero.sdk.barcode.entity.BarcodeFormat.RMQR_CODE
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.CODE_11 -> io.gallero.sdk.barcode.entity.BarcodeFormat.CODE_11
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeFormat.CODE_32 -> io.gallero.sdk.barcode.entity.BarcodeFormat.CODE_32
    }
}

/**
 * Maps accepted document formats by identical name. It is called from
 * BarcodeRecognizerConfiguration.toSdk once for each entry of the accepted-document list.
 */
fun io.gallero.sdk.ui_v2.barcode.configuration.BarcodeDocumentFormat.toSdk(): BarcodeDocumentFormat {
    return when (this) {
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeDocumentFormat.AAMVA -> BarcodeDocumentFormat.AAMVA
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeDocumentFormat.BOARDING_PASS -> BarcodeDocumentFormat.BOARDING_PASS
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeDocumentFormat.DE_MEDICAL_PLAN -> BarcodeDocumentFormat.DE_MEDICAL_PLAN
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeDocumentFormat.MEDICAL_CERTIFICATE -> BarcodeDocumentFormat.MEDICAL_CERTIFICATE
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeDocumentFormat.ID_CARD_PDF_417 -> BarcodeDocumentFormat.ID_CARD_PDF_417
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeDocumentFormat.SEPA -> BarcodeDocumentFormat.SEPA
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeDocumentFormat.SWISS_QR -> BarcodeDocumentFormat.SWISS_QR
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeDocumentFormat.GS1 -> BarcodeDocumentFormat.GS1
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeDocumentFormat.VCARD -> BarcodeDocumentFormat.VCARD
    }
}

/**
 * The only mapper here whose names differ across the two enums: ui_v2 uses upper snake case such
 * as MOD_1110_NCR, while the SDK uses Mod1110NCR. A rename on either side must therefore be
 * mirrored here by hand.
 */
fun io.gallero.sdk.ui_v2.barcode.configuration.MSIPlesseyChecksumAlgorithm.toSdk(): MSIPlesseyChecksumAlgorithm {
    return when (this) {
        io.gallero.sdk.ui_v2.barcode.configuration.MSIPlesseyChecksumAlgorithm.NONE -> MSIPlesseyChecksumAlgorithm.None
        io.gallero.sdk.ui_v2.barcode.configuration.MSIPlesseyChecksumAlgorithm.MOD_10 -> MSIPlesseyChecksumAlgorithm.Mod10
        io.gallero.sdk.ui_v2.barcode.configuration.MSIPlesseyChecksumAlgorithm.MOD_1010 -> MSIPlesseyChecksumAlgorithm.Mod1010
        io.gallero.sdk.ui_v2.barcode.configuration.MSIPlesseyChecksumAlgorithm.MOD_11_IBM -> MSIPlesseyChecksumAlgorithm.Mod11IBM
        io.gallero.sdk.ui_v2.barcode.configuration.MSIPlesseyChecksumAlgorithm.MOD_11_NCR -> MSIPlesseyChecksumAlgorithm.Mod11NCR
        io.gallero.sdk.ui_v2.barcode.configuration.MSIPlesseyChecksumAlgorithm.MOD_1110_IBM -> MSIPlesseyChecksumAlgorithm.Mod1110IBM
        io.gallero.sdk.ui_v2.barcode.configuration.MSIPlesseyChecksumAlgorithm.MOD_1110_NCR -> MSIPlesseyChecksumAlgorithm.Mod1110NCR
    }
}

/**
 * Assembles the SDK scanner config in two layers. The top-level BarcodeScannerConfig takes
 * formats, document formats and engine mode, while all remaining text and per-symbology options go
 * into a nested BarcodeScannerAdditionalConfig. Each option is first read into a local so that
 * both constructor calls below can use named arguments.
 */
fun BarcodeRecognizerConfiguration.toSdk(): BarcodeScannerConfig {
    // An empty format list never reaches the scanner: it is replaced with the SDK enum's own
    // COMMON_CODES list, which is a different property from the ui_v2 COMMON_CODES defined in this
    // file. A non-empty list is mapped entry by entry, keeping its order and any duplicates.
    val barcodeFormats = if (barcodeFormats.isEmpty()) io.gallero.sdk.barcode.entity.BarcodeFormat.COMMON_CODES else barcodeFormats.map { it.toSdk() }
    // The engine mode is fixed here and not taken from the configuration, so every scanner config
    // built through this function uses NextGen.
    val engineMode = EngineMode.NextGen
    // Unlike barcodeFormats, an empty accepted-document list gets no fallback and is passed on
    // empty.
    val acceptedDocumentFormats = acceptedDocumentFormats.map { it.toSdk() }
    // The text length limits and the quiet zone are copied as given. No range check, and no check
    // that the minimum is below the maximum, is made here.
    val minimum1DBarcodesQuietZone = this.minimum1DBarcodesQuietZone
    val maximumTextLength = this.maximumTextLength
    val minimumTextLength = this.minimumTextLength
    // The UI holds a single checksum algorithm, so the SDK set always has exactly one element.
    // Choosing NONE yields a set containing None, not an empty set.
    val checksumAlgorithms = EnumSet.of(this.msiPlesseyChecksumAlgorithm.toSdk())
    val stripCheckDigits = this.stripCheckDigits
    val lowPowerMode = this.lowPowerMode
    // Each enum option goes through its own exhaustive mapper in this file, so these lines only
    // compile while every UI enum value has an SDK counterpart.
    val gs1Handling = this.gs1Handling.toSdk()
    val useIATA2of5Checksum = this.useIATA2OF5Checksum
    val useCode11Checksum = this.useCode11Checksum
    val australiaPostCustomerFormat = this.australiaPostCustomerFormat.toSdk()
    // Named arguments keep this call independent of the constructor's parameter order. The
    // spelling changes from the source property useIATA2OF5Checksum to the parameter
    // useIATA2of5Checksum, so a search for one spelling will not find the other.
    val scannerConfigAdditionalConfig = BarcodeScannerAdditionalConfig(
        minimumTextLength = minimumTextLength,
        maximumTextLength = maximumTextLength,
        minimum1DBarcodesQuietZone = minimum1DBarcodesQuietZone,
        gs1Handling = gs1Handling,
        checksumAlgorithms = checksumAlgorithms,
        stripCheckDigits = stripCheckDigits,
        lowPowerMode = lowPowerMode,
        useIATA2of5Checksum = useIATA2of5Checksum,
        useCode11Checksum = useCode11Checksum,
        australiaPostCustomerFormat = australiaPostCustomerFormat
    )

    // A new config object is built on each call. The receiver configuration is only read, never
    // modified.
    return BarcodeScannerConfig(
        barcodeFormats = barcodeFormats,
        acceptedDocumentFormats = acceptedDocumentFormats,
        engineMode = engineMode,
        additionalConfig = scannerConfigAdditionalConfig
    )
}

/**
 * Maps the six GS1 handling modes by identical name. It is declared after
 * BarcodeRecognizerConfiguration.toSdk, which calls it; that is fine because top-level functions
 * have no initialisation order.
 */
fun io.gallero.sdk.ui_v2.barcode.configuration.Gs1Handling.toSdk(): Gs1Handling {
    return when (this) {
        io.gallero.sdk.ui_v2.barcode.configuration.Gs1Handling.NONE -> Gs1Handling.NONE
        io.gallero.sdk.ui_v2.barcode.configuration.Gs1Handling.PARSE -> Gs1Handling.PARSE
        io.gallero.sdk.ui_v2.barcode.configuration.Gs1Handling.VALIDATE_STRUCTURE -> Gs1Handling.VALIDATE_STRUCTURE
        io.gallero.sdk.ui_v2.barcode.configuration.Gs1Handling.DECODE_STRUCTURE -> Gs1Handling.DECODE_STRUCTURE
        io.gallero.sdk.ui_v2.barcode.configuration.Gs1Handling.VALIDATE_FULL -> Gs1Handling.VALIDATE_FULL
        io.gallero.sdk.ui_v2.barcode.configuration.Gs1Handling.DECODE_FULL -> Gs1Handling.DECODE_FULL
    }
}

/**
 * Two-value mapping of the Australia Post customer format. As with the other mappers, a new UI
 * value breaks compilation here until it is mapped.
 */
fun io.gallero.sdk.ui_v2.barcode.configuration.AustraliaPostCustomerFormat.toSdk(): AustraliaPostCustomerFormat {
    return when (this) {
        io.gallero.sdk.ui_v2.barcode.configuration.AustraliaPostCustomerFormat.ALPHA_NUMERIC -> AustraliaPostCustomerFormat.ALPHA_NUMERIC
        io.gallero.sdk.ui_v2.barcode.configuration.AustraliaPostCustomerFormat.NUMERIC -> AustraliaPostCustomerFormat.NUMERIC
    }
}

/**
 * Formats left out of the ui_v2 COMMON_CODES list: sixteen entries, all present in the enum, so
 * COMMON_CODES is ALL_CODES minus exactly these. Top-level properties initialise in textual order,
 * so this list must stay above barcodeFormatCommonCodes, which reads it during its own
 * initialisation. A duplicate entry here would change nothing, since the list is only used for
 * membership tests.
 */
private val excludedFromCommonCodes = listOf(
    BarcodeFormat.MSI_PLESSEY,
    BarcodeFormat.IATA_2_OF_5,
    BarcodeFormat.INDUSTRIAL_2_OF_5,
    BarcodeFormat.CODE_25,
    BarcodeFormat.USPS_INTELLIGENT_MAIL,
    BarcodeFormat.ROYAL_MAIL,
    BarcodeFormat.JAPAN_POST,
    BarcodeFormat.ROYAL_TNT_POST,
    BarcodeFormat.AUSTRALIA_POST,
    BarcodeFormat.DATABAR_LIMITED,
    BarcodeFormat.MICRO_PDF_417,
    BarcodeFormat.GS1_COMPOSITE,
    BarcodeFormat.MAXI_CODE,
    BarcodeFormat.RMQR_CODE,
    BarcodeFormat.CODE_11,
    BarcodeFormat.CODE_32
)

/**
 * A snapshot of the enum taken once at initialisation. values() returns a new array on each call,
 * and toList turns it into the list that ALL_CODES hands out on every access.
 */
private val barcodeFormatAllCodes = BarcodeFormat.values().toList()

/**
 * The filter keeps declaration order and does a linear membership check against the 16-entry list
 * for each of the 32 formats, once at initialisation. For example, AZTEC is not excluded and
 * stays, while CODE_32 is excluded and dropped, leaving 16 formats in all.
 */
private val barcodeFormatCommonCodes = barcodeFormatAllCodes.filter { it !in excludedFromCommonCodes }
