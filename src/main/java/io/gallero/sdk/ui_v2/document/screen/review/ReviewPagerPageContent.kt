/*
 * Draws one pager slot by handing every argument unchanged to ReviewPagerPage and adding only a
 * modifier that fills the available space. The index, the full page list, the pager state, the
 * unit rotation signal flow and the action callback are all passed through.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import kotlinx.coroutines.flow.SharedFlow

@Composable
internal fun PagerScope.ReviewPagerPageContent(
    page: Int,
    pages: List<Page>,
    pagerState: PagerState,
    rotatePage: SharedFlow<Unit>,
    onUiAction: (ReviewUiAction) -> Unit,
    fileIOProcessor: () -> FileIOProcessor
) {
    // The file processor stays wrapped in a provider function here, so it is fetched only if the
    // callee calls that function.
    ReviewPagerPage(
        modifier = Modifier.fillMaxSize(),
        page = page,
        pages = pages,
        pagerState = pagerState,
        rotatePage = rotatePage,
        onUiAction = onUiAction,
        fileIOProcessor = fileIOProcessor
    )
}
