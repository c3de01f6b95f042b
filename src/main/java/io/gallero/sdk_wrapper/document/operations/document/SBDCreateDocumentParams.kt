/*
 * Holds the inputs for creating a document from image URIs, with a size limit, optional filters
 * and a detection flag; images are decoded only when first requested.
 */
package io.gallero.sdk_wrapper.document.operations.document

import android.graphics.Bitmap

import androidx.annotation.Keep

import io.gallero.sdk.docprocessing.Document
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

@Keep
data class SBDCreateDocumentParams(
    private val imageFileUris: List<String> = emptyList(),
    val documentImageSizeLimit: Int = Document.DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT,
    val filters: List<ParametricFilter>? = null,
    val documentDetection: Boolean = true
) {
    /**
     * Computed once on first access and then cached; marking the delegate transient keeps the
     * decoded bitmaps out of serialization.
     */
    @delegate:Transient
    val imageFileUrisAsBitmaps: List<Bitmap> by lazy {
        imageFileUris.map { uriString ->
            val uri = uriString.toValidUriOrNull() ?: throw SBExceptions.SBWrapperUriParsingError()
            // Requires SBWrapper.application to be set before first access; one unparsable URI or
            // undecodable image fails the whole list with a parsing error.
            uri.toBitmapWithDecoding(SBWrapper.application!!.contentResolver)
                ?: throw SBExceptions.SBWrapperUriParsingError()
        }
    }
}
