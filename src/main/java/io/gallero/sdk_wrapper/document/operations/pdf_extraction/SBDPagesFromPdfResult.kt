/*
 * Wraps extracted legacy pages so Gson can serialize them to JSON.
 */
package io.gallero.sdk_wrapper.document.operations.pdf_extraction

import androidx.annotation.Keep

import io.gallero.sdk.persistence.page.legacy.Page

@Keep
data class SBDPagesFromPdfResult(
    val pages: List<Page>
)
