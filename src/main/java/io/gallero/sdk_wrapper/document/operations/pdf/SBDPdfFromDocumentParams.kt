/*
 * Holds a document ID and PDF creation options, both with default values.
 */
package io.gallero.sdk_wrapper.document.operations.pdf

import androidx.annotation.Keep

@Keep
data class SBDPdfFromDocumentParams(
    val documentID: String = "",
    val options: SBDCreatePdfOptions = SBDCreatePdfOptions()
)
