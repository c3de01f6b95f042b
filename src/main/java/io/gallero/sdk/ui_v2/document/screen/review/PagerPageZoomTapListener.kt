/*
 * Builds a tap callback for pager pages: the offset is ignored, and every tap sends a page-zoom
 * click.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.ui.geometry.Offset

fun pagerPageZoomTapListener(onUiAction: (ReviewUiAction) -> Unit) =
    { offset: Offset -> onUiAction(ReviewUiAction.PageZoomClick) }
