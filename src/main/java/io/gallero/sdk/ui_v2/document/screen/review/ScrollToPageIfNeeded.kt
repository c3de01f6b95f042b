/*
 * Animates the pager to the requested index only when that index differs from the current page, so
 * a call for the page already shown starts no scroll.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.foundation.pager.PagerState

suspend fun scrollToPageIfNeeded(pagerState: PagerState, currentPageIndex: Int) {
    if (pagerState.currentPage != currentPageIndex) {
        pagerState.animateScrollToPage(currentPageIndex)
    }
}
