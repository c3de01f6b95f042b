/*
 * Collects optional extra barcode scanner settings in one mutable value object.
 */
package io.gallero.sdk.flutter.camera.config

import androidx.annotation.Keep
import io.gallero.sdk.barcode.entity.Gs1Handling
import io.gallero.sdk.ui.configuration.json.JsonMSIPlesseyChecksumAlgorithm

/**
 * Every field is nullable, defaults to null and, being declared var, can be reassigned after
 * construction.
 */
@Keep
data class BarcodeScannerAdditionalConfiguration(
    var gs1HandlingMode: Gs1Handling? = null,
    var stripCheckDigits: Boolean? = null,

    var maximumTextLength: Int? = null,
    var minimumTextLength: Int? = null,
    var minimum1DBarcodesQuietZone: Int? = null,
    var msiPlesseyChecksumAlgorithm: JsonMSIPlesseyChecksumAlgorithm? = null
)
