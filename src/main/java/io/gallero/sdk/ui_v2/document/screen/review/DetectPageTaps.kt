/*
 * Waits for tap gestures on a page and turns only double taps into a page-zoom click; single taps
 * and long presses do nothing, and the call keeps listening until its pointer scope is cancelled.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.detectPageTaps(onUiAction: (ReviewUiAction) -> Unit) {
    detectTapGestures(
        onDoubleTap = { onUiAction(ReviewUiAction.PageZoomClick) }
    )
}
