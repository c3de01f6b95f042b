/*
 * Carries PDF metadata strings, each empty by default, and maps them to the native PdfAttributes.
 */
package io.gallero.sdk_wrapper.document.operations.pdf

import androidx.annotation.Keep
import io.gallero.pdf.model.PdfAttributes

@Keep
data class SBDCreatePdfAttributes(
    val author: String = "",
    val creator: String = "",
    val title: String = "",
    val subject: String = "",
    val keywords: String = "",
) {
    /**
     * Arguments are passed by position, so their order must match the PdfAttributes parameters.
     */
    fun toNativePdfAttributes() = PdfAttributes(
        author,
        creator,
        title,
        subject,
        keywords,
    )
}
