/*
 * Holds the OCR request parsed by Gson: a list of image URIs, empty by default, and an OCR
 * configuration.
 */
package io.gallero.sdk_wrapper.document.operations.ocr

import android.graphics.Bitmap
import androidx.annotation.Keep
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.document.operations.configurations.SBDOcrConfiguration
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

@Keep
data class SBDPerformOcrArguments(
    private val imageFileUris: List<String> = listOf(),
    val ocrConfiguration: SBDOcrConfiguration = SBDOcrConfiguration(),
) {
    /**
     * Transient keeps the lazy delegate out of Gson. On first access every URI is parsed and
     * decoded, and any failure throws SBWrapperUriParsingError for the whole list.
     */
    @delegate:Transient
    val imageFileUrisAsBitmaps: List<Bitmap> by lazy {
        imageFileUris.map { uriAsString ->
            uriAsString.toValidUriOrNull()
                ?.toBitmapWithDecoding(SBWrapper.application!!.contentResolver)
                ?: throw SBExceptions.SBWrapperUriParsingError()
        }
    }
}
