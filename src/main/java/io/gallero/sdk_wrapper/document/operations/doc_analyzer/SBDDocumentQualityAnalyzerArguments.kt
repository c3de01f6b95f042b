/*
 * Carries the quality analyzer's JSON arguments and decodes the image URI into a bitmap on demand.
 */
package io.gallero.sdk_wrapper.document.operations.doc_analyzer

import android.graphics.Bitmap
import androidx.annotation.Keep
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import kotlin.jvm.Transient

@Keep
data class SBDDocumentQualityAnalyzerArguments(
        private val imageFileUri: String = "",
        val imageSizeLimit: Int? = null,
        val minimumNumberOfSymbols: Int? = null
) {
    /**
     * The transient delegate keeps gson from handling the lazy holder. The first access decodes
     * once. An empty or invalid URI, or a null decode, throws SBWrapperUriParsingError, and a null
     * application throws from the non-null assertion.
     */
    @delegate:Transient
    val imageUriAsBitmap: Bitmap by lazy {
        imageFileUri.let {
            it.toValidUriOrNull()
                    ?.toBitmapWithDecoding(SBWrapper.application!!.contentResolver)
        } ?: throw SBExceptions.SBWrapperUriParsingError()
    }
}
