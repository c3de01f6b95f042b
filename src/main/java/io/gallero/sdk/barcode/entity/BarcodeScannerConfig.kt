/*
 * Configuration of GalleroBarcodeDetector, changed through BarcodeScannerConfigBuilder.
 */
package io.gallero.sdk.barcode.entity

import java.util.EnumSet

/**
 * Every builder setter makes a copy, so a configuration a detector holds never changes under it.
 * GalleroBarcodeDetector.detect reads only barcodeFormats and additionalConfig.
 */
data class BarcodeScannerConfig(
    val barcodeFormats: List<BarcodeFormat> = BarcodeFormat.COMMON_CODES,
    val acceptedDocumentFormats: List<BarcodeDocumentFormat> = emptyList(),
    val engineMode: EngineMode = EngineMode.NextGen,
    val additionalConfig: BarcodeScannerAdditionalConfig = BarcodeScannerAdditionalConfig()
)

/**
 * The data class copy shares the checksumAlgorithms EnumSet rather than cloning it, so mutating
 * the set passed in changes every configuration that holds it.
 */
data class BarcodeScannerAdditionalConfig(
    val minimumTextLength: Int = 0,
    val maximumTextLength: Int = 0,
    val minimum1DBarcodesQuietZone: Int = 10,
    val gs1Handling: Gs1Handling = Gs1Handling.PARSE,
    val checksumAlgorithms: EnumSet<MSIPlesseyChecksumAlgorithm> = EnumSet.of(MSIPlesseyChecksumAlgorithm.Mod10),
    val stripCheckDigits: Boolean = false,
    val lowPowerMode: Boolean = false,
    val useIATA2of5Checksum: Boolean = true,
    val useCode11Checksum: Boolean = true,
    val australiaPostCustomerFormat: AustraliaPostCustomerFormat = AustraliaPostCustomerFormat.ALPHA_NUMERIC,
    val addAdditionalQuietZone: Boolean = false
)

/**
 * Each setter replaces the held configuration with a copy, so later setters see earlier ones, and
 * modifyConfig reads the final value back after the block.
 */
class BarcodeScannerConfigBuilder(internal var config: BarcodeScannerConfig) {
    fun setBarcodeFormats(formats: List<BarcodeFormat>) { config = config.copy(barcodeFormats = formats) }
    fun setAcceptedDocumentFormats(formats: List<BarcodeDocumentFormat>) { config = config.copy(acceptedDocumentFormats = formats) }
    fun setEngineMode(mode: EngineMode) { config = config.copy(engineMode = mode) }
    fun setAdditionalConfig(additional: BarcodeScannerAdditionalConfig) { config = config.copy(additionalConfig = additional) }

    /**
     * Seeded from the current additional settings, so a block that calls only
     * setMinimumTextLength(4) keeps maximumTextLength at 0 and every other field unchanged.
     */
    fun modifyAdditionalConfig(block: BarcodeScannerAdditionalConfigBuilder.() -> Unit) {
        config = config.copy(additionalConfig = BarcodeScannerAdditionalConfigBuilder(config.additionalConfig).apply(block).config)
    }
}

/**
 * Uses the same copy-per-setter pattern; modifyAdditionalConfig reads the result back.
 */
class BarcodeScannerAdditionalConfigBuilder(internal var config: BarcodeScannerAdditionalConfig) {
    /**
     * detect drops texts shorter than this; 0 keeps every length.
     */
    fun setMinimumTextLength(value: Int) { config = config.copy(minimumTextLength = value) }
    /**
     * detect treats 0 or any negative value as no upper limit, since it checks the maximum only
     * when it is above 0.
     */
    fun setMaximumTextLength(value: Int) { config = config.copy(maximumTextLength = value) }
    fun setMinimum1DQuietZoneSize(value: Int) { config = config.copy(minimum1DBarcodesQuietZone = value) }
    fun setGs1HandlingMode(value: Gs1Handling) { config = config.copy(gs1Handling = value) }
    fun setMsiPlesseyChecksumAlgorithms(value: EnumSet<MSIPlesseyChecksumAlgorithm>) { config = config.copy(checksumAlgorithms = value) }
    fun setStripCheckDigits(value: Boolean) { config = config.copy(stripCheckDigits = value) }
    fun setLowPowerMode(value: Boolean) { config = config.copy(lowPowerMode = value) }
    fun setAddAdditionalQuietZone(value: Boolean) { config = config.copy(addAdditionalQuietZone = value) }
    fun setAustraliaPostCustomerFormat(value: AustraliaPostCustomerFormat) { config = config.copy(australiaPostCustomerFormat = value) }
    fun setUseIata2Of5Checksum(value: Boolean) { config = config.copy(useIATA2of5Checksum = value) }
    fun setUseCode11Checksum(value: Boolean) { config = config.copy(useCode11Checksum = value) }
}
