/*
 * Navigation events of the scanner; CloseSnapping carries the snapped pages and toggle states that
 * DocumentScannerActivity returns as its result.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.utils.Event

sealed class DocumentScannerNavigationEvent : Event {

    data class CloseSnapping(
        val snappedPages: List<Page> = listOf(),
        val flashEnabled: Boolean,
        val multiPageEnabled: Boolean,
        val autoSnappingEnabled: Boolean
    ) : DocumentScannerNavigationEvent()
}
