/*
 * Request decoded by Gson, where absent fields keep the defaults JPEG, quality 90 and scale 2.
 * pdfFile turns the path string into a local File on first access. A file: URI is used in place;
 * other schemes are copied out through the content resolver and flagged for removal by
 * deleteTmpPdfFile.
 */
package io.gallero.sdk_wrapper.operations.pdf_extraction

import android.graphics.Bitmap
import androidx.annotation.Keep
import androidx.core.net.toFile
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.exceptions.SBExceptions
import io.gallero.sdk_wrapper.extensions.contentToFile
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull

@Keep
data class SBWrapperExtractFromPdfArguments(
    private val pdfFilePath: String = "",
    val compressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    val quality: Int = 90,
    val scaling: Float = 2f
) {
    /**
     * Transient, so Gson neither reads nor writes it; only the pdfFile initializer sets it.
     */
    @Transient
    private var deleteTmpPdfFile: Boolean = false

    @delegate:Transient
    val pdfFile by lazy {
        pdfFilePath
            .toValidUriOrNull()
            ?.let {
                val file = if (it.scheme == "file") {
                    it.toFile()
                } else {
                    // Set before copying, so only content-resolved PDFs are ever deleted, and
                    // file: URIs are left untouched.
                    deleteTmpPdfFile = true
                    it.contentToFile(SBWrapper.application!!.contentResolver)
                }

                file
            }
            ?: throw SBExceptions.SBWrapperUriParsingError()
    }

    /**
     * Does nothing for file: URIs, and any exception from deleting is ignored.
     */
    fun deleteTmpPdfFile() {
        if (deleteTmpPdfFile) {
            try {
                pdfFile.delete()
            } catch (e: Exception) {
                // Do nothing
            }
        }
    }

}
