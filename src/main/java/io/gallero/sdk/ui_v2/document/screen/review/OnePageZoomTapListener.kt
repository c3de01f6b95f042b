/*
 * Builds a tap callback that ignores the tap offset and sends a page-zoom click action.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.ui.geometry.Offset

fun onePageZoomTapListener(onUiAction: (ReviewUiAction) -> Unit) =
    { offset: Offset -> onUiAction(ReviewUiAction.PageZoomClick) }
