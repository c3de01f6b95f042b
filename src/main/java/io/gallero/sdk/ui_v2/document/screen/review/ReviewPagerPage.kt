/*
 * Shows one slot of the review pager. It looks up the page for the slot index, keeps a rotation
 * state per page uuid, and listens for rotate signals only while its slot is the pager's current
 * page. The page's preview image is then drawn scaled to fit and turned by that state. The box
 * hands its measured size to the rotation state, and detectPageTaps reports the box's taps through
 * onUiAction.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.ui_v2.common.utils.GalleroImageUri
import io.gallero.sdk.ui_v2.common.utils.LocalImageFetcherFactory
import kotlinx.coroutines.flow.SharedFlow

/**
 * One page of the review pager: the page's document image; a double tap zooms it, and each
 * rotatePage signal turns the current page a quarter (the turn stays until the page is redrawn).
 */
@Composable
internal fun ReviewPagerPage(
    modifier: Modifier = Modifier,
    page: Int,
    pages: List<Page>,
    pagerState: PagerState,
    rotatePage: SharedFlow<Unit>,
    onUiAction: (ReviewUiAction) -> Unit,
    fileIOProcessor: () -> FileIOProcessor,
) {
    // An index outside pages, such as 3 when only three pages exist, draws nothing instead of
    // throwing.
    val item = pages.getOrNull(page) ?: return
    // Keyed by uuid, so the same page keeps its rotation state across recompositions, while a slot
    // that now shows a different page starts fresh.
    val rotation = remember(item.uuid) { PageReviewRotationState() }
    // Each composed slot collects the shared flow, and this collector restarts when the slot's
    // page changes. The page check makes only the slot shown as pagerState.currentPage act on a
    // signal.
    LaunchedEffect(item.uuid) {
        rotatePage.collect { if (pagerState.currentPage == page) rotation.rotatePagerCurrentPage(pagerState) }
    }
    // Runs when the slot first shows a page and again whenever that page's stored rotation
    // changes.
    LaunchedEffect(item.uuid, item.rotation) { rotation.resetPagerRotation() }
    // Padding comes before onGloballyPositioned, so the reported size is the area inside the 16 dp
    // padding. The tap detector restarts when the slot's page changes.
    Box(
        modifier
            .padding(16.dp)
            .onGloballyPositioned { rotation.setContainerViewSize(it.size) }
            .pointerInput(item.uuid) { detectPageTaps(onUiAction) }
    ) {
        // The memory cache key is the uuid followed by the rotation's text. A page whose stored
        // rotation changes therefore misses the cache and loads its image again, instead of
        // showing the old bitmap.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(GalleroImageUri(item.documentPreviewFileUri))
                .fetcherFactory(LocalImageFetcherFactory.current)
                .memoryCacheKey(item.uuid + item.rotation)
                .build(),
            contentDescription = null,
            contentScale = ContentScale.Fit,
            modifier = Modifier.fillMaxSize().rotate(rotation.rotation),
        )
    }
}
