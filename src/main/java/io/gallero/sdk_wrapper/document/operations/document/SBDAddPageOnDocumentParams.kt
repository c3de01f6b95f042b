/*
 * Parameters for adding a page to a document. Every constructor argument has a default, so Kotlin
 * also generates a no-argument constructor. The image URI stays private and is reachable only as a
 * decoded bitmap.
 */
package io.gallero.sdk_wrapper.document.operations.document

import android.graphics.Bitmap
import androidx.annotation.Keep
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

@Keep
internal data class SBDAddPageOnDocumentParams(
    val documentID: String = "",
    private val imageFileUri: String = "",
    val documentDetection: Boolean = true,
    val filters: List<ParametricFilter>? = null,
    val index: Int? = null
) {
    /**
     * Gson skips this transient delegate, so the bitmap is never serialized. Decoding runs on
     * first access and throws the URI parsing error if the URI is invalid or cannot be decoded. A
     * lazy block that fails retries on the next access.
     */
    @delegate:Transient
    val imageFileUriAsBitmap: Bitmap by lazy {
        imageFileUri.toValidUriOrNull()?.let { uri ->
            val contentResolver = SBWrapper.application!!.contentResolver
            uri.toBitmapWithDecoding(contentResolver)?.let { return@lazy it }
        }
        throw SBExceptions.SBWrapperUriParsingError()
    }
}
