/*
 * Decodes an image from a URI string, runs parametric filters over it, stores the filtered bitmap
 * as a file and reports that file's URI. Parsing, decoding and filter conversion happen
 * synchronously when the action is invoked. Filtering, storing and delivery run on
 * SBWrapper.threadPool. Every outcome of the background step goes to the delegate through its
 * main-thread send helpers, and the decoded bitmap is recycled afterwards.
 */
package io.gallero.sdk_wrapper.document.operations.image_filters

import android.graphics.Bitmap
import io.gallero.sdk.common.toMap
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.extensions.storeAsFile
import io.gallero.sdk_wrapper.document.extensions.toBitmapWithDecoding
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.toJSONObject
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import io.gallero.sdk_wrapper.utils.SBStorageUtils

import org.json.JSONObject

internal class ApplyFiltersOnImageAction(
        private val imageFileUri: String,
        private val parametricFilters: List<JSONObject>,
        private val resultDelegate: SBResultDelegate
) : () -> Unit {
    override fun invoke() = decodeAndApplyFilters()

    private fun decodeAndApplyFilters() {
        val imageFile = imageFileUri.toValidUriOrNull()

        if (imageFile != null) {
            val resolver = SBWrapper.application!!.contentResolver
            val decodedImage = imageFile.toBitmapWithDecoding(resolver)

            if (decodedImage != null) {
                // The filter JSON is converted before the pool call, so any exception from this
                // conversion comes out of invoke rather than reaching the delegate.
                val filters = try {
                    parametricFilters.map {
                        ParametricFilter(it.toMap())
                    }
                } catch (exc: Throwable) {
                    decodedImage.recycle()
                    throw exc
                }
                // The early return skips the throw below; from here the bitmap belongs to the
                // background task, which recycles it.
                SBWrapper.threadPool.execute { applyFiltersAndSend(decodedImage, resultDelegate, filters) }
                return
            }
        }
        // Reached both when the string is not a valid URI and when decoding yields null, so both
        // cases throw the same parsing error to the caller.
        throw SBExceptions.SBWrapperUriParsingError()
    }

    companion object ImageFilterRunnable {
        private fun applyFiltersAndSend(imageUriAsBitmap: Bitmap, resultDelegate: SBResultDelegate, filters: List<ParametricFilter>) {
            try {
                val processor = ImageProcessor(imageUriAsBitmap)
                filters.forEach { processor.applyFilter(it) }
                val result = processor.processedBitmap()
                if (result != null) {
                    val url = result.storeAsFile(SBStorageUtils.filteredImagesDirectory)
                    if (url != null) {
                        SBDImageFiltersOnImageResult(url.toString()).let {
                            val resultJson = SBWrapper.gson.toJSONObject(it)
                            SBResultDelegate.sendSuccessOnMainThread(resultDelegate, resultJson)
                            return
                        }
                    }
                }
                // Reached when processedBitmap or storeAsFile returns null; the catch just below
                // reports it as a failure, the same way as errors from the filters.
                throw SBExceptions.SBWrapperBaseRuntimeException("An unexpected error occurred while trying to apply filters to the given image")
            } catch (exc: Exception) {
                SBResultDelegate.sendFailureOnMainThread(resultDelegate, exc)
            } finally {
                // Runs on success and on failure, so the decoded input bitmap must not be used
                // after this call.
                imageUriAsBitmap.recycle()
            }
        }
    }
}
