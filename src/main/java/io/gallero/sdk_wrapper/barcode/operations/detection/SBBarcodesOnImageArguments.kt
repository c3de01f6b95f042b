/*
 * Holds the options for detecting barcodes in a still image that is given as a URI string, with
 * every detection option defaulting to null. The image is not decoded until imageUriAsBitmap is
 * first read, and reading it needs SBWrapper.application to be set already.
 */
package io.gallero.sdk_wrapper.barcode.operations.detection

import android.graphics.Bitmap
import androidx.annotation.Keep
import io.gallero.sdk.barcode.entity.AustraliaPostCustomerFormat
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.barcode.entity.Gs1Handling
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toBitmap
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

/**
 * The private imageFileUri is reachable only through imageUriAsBitmap, but it still takes part in
 * equals, hashCode and copy.
 */
@Keep
data class SBBarcodesOnImageArguments(
    private val imageFileUri: String = "",
    val barcodeFormats: List<BarcodeFormat>? = null,
    val acceptedDocumentFormats: List<BarcodeDocumentFormat>? = null,
    val engineMode: EngineMode? = null,
    val minimumTextLength: Int? = null,
    val maximumTextLength: Int? = null,
    val minimum1DBarcodesQuietZone: Int? = null,
    val gs1HandlingMode: Gs1Handling? = null,
    val msiPlesseyChecksumAlgorithm: MSIPlesseyChecksumAlgorithm? = null,
    val stripCheckDigits: Boolean? = null,
    val lowPowerMode: Boolean? = null,
    val addAdditionalQuietZone: Boolean? = null,
    val australiaPostCustomerFormat: AustraliaPostCustomerFormat? = null,
    val useIATA2OF5Checksum: Boolean? = null,
    val useCode11Checksum: Boolean? = null,
) {
    // Decoded lazily from the image URI; throws if the URI is invalid or cannot be read as a bitmap
    @delegate:Transient
    val imageUriAsBitmap: Bitmap by lazy {
        // A string that cannot be turned into a URI fails here, before the content resolver is
        // used.
        val uri = imageFileUri.toValidUriOrNull() ?: throw SBExceptions.SBWrapperUriParsingError()
        // A failed decode throws the same exception type as a failed parse. Because lazy does not
        // cache exceptions, a later read retries the whole decode.
        uri.toBitmap(SBWrapper.application!!.contentResolver) ?: throw SBExceptions.SBWrapperUriParsingError()
    }
}
