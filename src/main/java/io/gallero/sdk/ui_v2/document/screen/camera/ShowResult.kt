package io.gallero.sdk.ui_v2.document.screen.camera

import io.gallero.sdk.docprocessing.Page

/**
 * [ScanningState] for displaying a scanned [Page] together with its preview bitmap.
 */
data class ShowResult(val previewBitmap: PreviewBitmap, val page: Page): ScanningState()
