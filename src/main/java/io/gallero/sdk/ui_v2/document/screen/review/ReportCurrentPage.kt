/*
 * Reads the pager's current page index and sends it to the action handler as a page-changed
 * action; the function does not wait for anything.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.foundation.pager.PagerState

suspend fun reportCurrentPage(
    onUiAction: (ReviewUiAction) -> Unit,
    pagerState: PagerState,
) {
    onUiAction(ReviewUiAction.CurrentPageChanged(pagerState.currentPage))
}
