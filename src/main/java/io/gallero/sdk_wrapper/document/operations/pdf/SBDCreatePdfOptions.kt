/*
 * Holds the caller's PDF settings, with defaults, and converts them into the native PdfConfig. The
 * optional OCR configuration is not part of that config. The PDF tasks read it to choose between a
 * text-recognition path and plain rendering.
 */
package io.gallero.sdk_wrapper.document.operations.pdf

import androidx.annotation.Keep

import io.gallero.pdf.model.PageDirection
import io.gallero.pdf.model.PageFit
import io.gallero.pdf.model.PageSize
import io.gallero.pdf.model.PdfConfig
import io.gallero.pdf.model.ResamplingMethod
import io.gallero.sdk_wrapper.document.operations.configurations.SBDOcrConfiguration

@Keep
data class SBDCreatePdfOptions(
    val pageSize: PageSize = PageSize.CUSTOM,
    val pageDirection: PageDirection = PageDirection.AUTO,
    val metadata: SBDCreatePdfAttributes = SBDCreatePdfAttributes(),
    val pageFitMode: PageFit = PageFit.FIT_IN,
    val dpi: Int = 72,
    val jpegQuality: Int = 80,
    val resample: Boolean = false,
    val ocrConfiguration: SBDOcrConfiguration? = null
) {
    /**
     * The resample flag picks the method: true gives LANCZOS4 and false gives NONE. Metadata is
     * converted by its own method, and the other fields pass through unchanged, so the defaults
     * give CUSTOM size, AUTO direction, FIT_IN, 72 dpi and quality 80.
     */
    fun toNativePdfConfig() = PdfConfig(
        metadata.toNativePdfAttributes(),
        pageSize, pageDirection, pageFitMode, dpi, jpegQuality, if (resample) ResamplingMethod.LANCZOS4 else ResamplingMethod.NONE
    )
}
