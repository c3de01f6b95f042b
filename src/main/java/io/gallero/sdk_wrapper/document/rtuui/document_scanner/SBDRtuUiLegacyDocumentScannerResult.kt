/*
 * Wraps scanned pages in one list, the shape both legacy scanners serialize as their result.
 */
package io.gallero.sdk_wrapper.document.rtuui.document_scanner

import androidx.annotation.Keep
import io.gallero.sdk.persistence.page.legacy.Page

@Keep
data class SBDRtuUiLegacyDocumentScannerResult(val pages: List<Page>)
