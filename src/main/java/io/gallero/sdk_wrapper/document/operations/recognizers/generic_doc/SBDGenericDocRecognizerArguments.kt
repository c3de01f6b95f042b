/*
 * Holds the arguments Gson binds from the recognition request JSON, plus the bitmap decoded from
 * imageFileUri on first access.
 */
package io.gallero.sdk_wrapper.document.operations.recognizers.generic_doc

import android.graphics.Bitmap
import androidx.annotation.Keep
import io.gallero.genericdocument.entity.RootDocumentType
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

@Keep
data class SBDGenericDocRecognizerArguments (

    val imageFileUri: String = "",

    val acceptedDocumentFormats: List<RootDocumentType>? = null
) {
    /**
     * Transient keeps the lazy delegate out of Gson serialization. Decoding happens, and can throw
     * SBWrapperUriParsingError, on whichever thread first reads the property.
     */
    @delegate:Transient
    val imageUriAsBitmap: Bitmap by lazy {
        imageFileUri.toValidUriOrNull()?.toBitmapWithDecoding(
            SBWrapper.application!!.contentResolver
        ) ?: throw SBExceptions.SBWrapperUriParsingError()
    }
}
