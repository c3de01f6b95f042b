/*
 * Wraps a native check recognition result in a kept data class that holds the parsed check, its
 * recognition status and the file URI of a cropped check image saved to disk. The companion
 * factory turns a native result into this wrapper: it rejects failed or empty results, then stores
 * any cropped bitmap in the snapped check images directory before building the object.
 */
package io.gallero.sdk_wrapper.document.results

import androidx.annotation.Keep
import io.gallero.check.model.CheckRecognizerStatus
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk_wrapper.document.extensions.storeAsFile
import io.gallero.sdk_wrapper.utils.SBStorageUtils

/**
 * Result of the check recognition.
 *
 * @param check Parsed data of the recognized check
 * @param checkStatus Status of the check recognition.
 * @param imageFileUri file URI (string) of the cropped check image. May be null if no image was cropped
 */
@Keep
data class SBDCheckRecognizerResult(
    /**
     * Parsed data of the recognized check
     */
    val check: GenericDocument,
    /**
     * Status of the check recognition.
     */
    val checkStatus: CheckRecognizerStatus,
    /**
     * File URI of the cropped check image. May be null if no image was cropped.
     */
    val imageFileUri: String? = null
) {
    companion object {
        /**
         * Returns null when the status is FAIL or no check was parsed, so a null result means
         * there is no usable check.
         */
        fun fromNativeCheckRecognizerResult(nativeResult: CheckRecognizerResult): SBDCheckRecognizerResult? {
            if (nativeResult.status == CheckRecognizerStatus.FAIL)
                return null
            if (nativeResult.check == null)
                return null
            // fileUri stays null when no cropped bitmap exists or when storeAsFile yields null.
            val fileUri = nativeResult.croppedImage?.let { bitmap ->
                bitmap.storeAsFile(
                    SBStorageUtils.snappedCheckImagesDirectory
                )?.toString()
            }

            return SBDCheckRecognizerResult(nativeResult.check!!, nativeResult.status!!, fileUri)
        }
    }
}
