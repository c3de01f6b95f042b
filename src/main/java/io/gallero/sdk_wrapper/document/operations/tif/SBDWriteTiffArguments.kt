/*
 * Holds the image URIs and options for a TIFF write. The URIs are decoded into bitmaps lazily, on
 * first read, and the delegate is Transient, so Gson skips it.
 */
package io.gallero.sdk_wrapper.document.operations.tif

import androidx.annotation.Keep
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

// -----------------------------------
//          TIFF ARGUMENTS
// -----------------------------------
@Keep
data class SBDWriteTiffArguments(
    val imageFileUris: List<String> = emptyList(),
    val options: SBDWriteTiffOptions = SBDWriteTiffOptions()
) {
    @delegate:Transient
    val imageFileUrisAsBitmaps by lazy {
        if (imageFileUris.isEmpty()) {
            throw SBExceptions.SBWrapperBaseRuntimeException("Please send at least one imageFileUri.")
        }
        // Every URI must parse and decode. If one of them fails, for example the second of three,
        // the whole list throws.
        imageFileUris.map { imageUri ->
            imageUri.toValidUriOrNull()
                ?.toBitmapWithDecoding(
                    SBWrapper.application!!.contentResolver
                )
                ?: throw SBExceptions.SBWrapperUriParsingError()
        }.toTypedArray()
    }
}
