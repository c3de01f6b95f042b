package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.foundation.pager.PagerState
import kotlin.math.abs

// True while the pager rests on a page, i.e. is not mid-swipe.
fun hideButtonsWhenAligned(pagerState: PagerState) = {
    abs(pagerState.currentPageOffsetFraction) < .05f
}
