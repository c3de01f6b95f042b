/*
 * Copies optional detection settings from wrapper arguments onto a barcode detector's
 * configuration. Each setting is applied only when present, so absent arguments leave the
 * detector's existing values unchanged. Formats and engine mode go through the main config block,
 * while text lengths, quiet zone, GS1, checksum and mode flags go through the nested additional
 * config block.
 */
package io.gallero.sdk_wrapper.barcode.operations.detection

import io.gallero.sdk.barcode.GalleroBarcodeDetector
import java.util.EnumSet

fun GalleroBarcodeDetector.modifyFromWrapperArgs(
    wrapperArgs: SBBarcodesOnImageArguments,
) {
    modifyConfig {
        // Empty format lists are ignored, so they keep the current formats instead of clearing
        // them.
        wrapperArgs.barcodeFormats?.let {
            if (it.isNotEmpty()) {
                setBarcodeFormats(it)
            }
        }
        wrapperArgs.acceptedDocumentFormats?.let {
            if (it.isNotEmpty()) {
                setAcceptedDocumentFormats(it)
            }
        }
        wrapperArgs.engineMode?.let {
            setEngineMode(it)
        }
        modifyAdditionalConfig {
            wrapperArgs.minimumTextLength?.let {
                // Length values are converted with toInt before they are passed to the config.
                setMinimumTextLength(it.toInt())
            }
            wrapperArgs.maximumTextLength?.let {
                setMaximumTextLength(it.toInt())
            }
            wrapperArgs.minimum1DBarcodesQuietZone?.let {
                setMinimum1DQuietZoneSize(it.toInt())
            }
            wrapperArgs.gs1HandlingMode?.let {
                setGs1HandlingMode(it)
            }
            wrapperArgs.msiPlesseyChecksumAlgorithm?.let {
                // Only one checksum algorithm can be supplied, so it is wrapped in a one-element
                // set.
                setMsiPlesseyChecksumAlgorithms(
                    EnumSet.of(
                        it
                    )
                )
            }
            wrapperArgs.stripCheckDigits?.let {
                setStripCheckDigits(it)
            }
            wrapperArgs.lowPowerMode?.let {
                setLowPowerMode(it)
            }
            wrapperArgs.addAdditionalQuietZone?.let {
                setAddAdditionalQuietZone(it)
            }
            wrapperArgs.australiaPostCustomerFormat?.let {
                setAustraliaPostCustomerFormat(it)
            }
            wrapperArgs.useIATA2OF5Checksum?.let {
                setUseIata2Of5Checksum(it)
            }
            wrapperArgs.useCode11Checksum?.let {
                setUseCode11Checksum(it)
            }
        }
    }
}
