/*
 * Carries the URI string of the created PDF back to the caller as JSON.
 */
package io.gallero.sdk_wrapper.document.operations.pdf

import androidx.annotation.Keep

@Keep
data class SBDCreatePdfResult(
    val pdfFileUri: String
)
