/*
 * Converts a native generic document recognition result into a serializable form. It keeps the
 * status and document, and replaces the cropped image with the URI string of a file written to the
 * cropped images directory.
 */
package io.gallero.sdk_wrapper.document.operations.recognizers.generic_doc

import androidx.annotation.Keep
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentRecognitionResult
import io.gallero.sdk_wrapper.document.extensions.storeAsFile
import io.gallero.sdk_wrapper.utils.SBStorageUtils
import java.io.IOException

@Keep
data class SBDGenericDocRecognizerResult(
    val recognitionStatus: GenericDocumentRecognitionResult.RecognitionStatus,
    val imageFileUri: String?,
    val document: GenericDocument?
) {

    companion object {
        /**
         * imageFileUri is null when the native result has no cropped image or storeAsFile yields
         * null, and writing the file may throw IOException.
         */
        @Throws(IOException::class)
        fun fromNativeGenericDocRecognizerResult(
            nativeResult: GenericDocumentRecognitionResult,
        ) = SBDGenericDocRecognizerResult(
            recognitionStatus = nativeResult.status,
            imageFileUri = nativeResult.croppedImage?.storeAsFile(
                SBStorageUtils.croppedGdrImagesDirectory
            )?.toString(),
            document = nativeResult.document
        )
    }
}
