/*
 * Rotates whichever page the pager shows right now by passing its current index.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.foundation.pager.PagerState

suspend fun PageReviewRotationState.rotatePagerCurrentPage(pagerState: PagerState) {
    rotate(pagerState.currentPage)
}
