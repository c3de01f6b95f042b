/*
 * Shows a page's document file inside a ZoomableLayout. Pinch and double-tap change the zoom, and
 * double-tap toggles between the minimum and a zoomed-in scale. The image is loaded by Coil
 * through the fetcher factory supplied by LocalImageFetcherFactory and fitted inside the layout.
 */
package io.gallero.sdk.ui_v2.document.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import coil.request.ImageRequest
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.ui_v2.common.utils.GalleroImageUri
import io.gallero.sdk.ui_v2.common.utils.LocalImageFetcherFactory
import io.gallero.sdk.ui_v2.document.screen.review.ZoomableLayout
import io.gallero.sdk.ui_v2.document.screen.review.ZoomableState
import io.gallero.sdk.ui_v2.document.screen.review.rememberZoomableState

/**
 * A page's document image that can be pinched and double-tapped between minScale and maxScale
 * (or doubleTapScale), loaded at the given size when one is known.
 */
@Composable
fun ZoomablePageImage(
    modifier: Modifier = Modifier,
    page: Page,
    minScale: Float = 1f,
    maxScale: Float = 3f,
    size: Size? = null,
    zoomState: ZoomableState = rememberZoomableState(minScale = minScale, maxScale = maxScale),
    doubleTapScale: Float? = null,
) {
    // If the scale is above minScale, a double-tap returns to minScale; otherwise it goes to
    // doubleTapScale, or to maxScale when that is null. With the defaults: at 1 it goes to 3, and
    // at 3 or 1.5 it goes back to 1. The default zoomState takes its bounds from minScale and
    // maxScale, but a passed-in state keeps its own.
    ZoomableLayout(
        state = zoomState,
        modifier = modifier,
        doubleTapScale = { if (zoomState.scale > minScale) minScale else doubleTapScale ?: maxScale },
        doubleTapTransition = { Offset.Zero },
    ) {
        // When a size is given, the decode size is truncated to whole pixels and kept at least 1
        // on each side. For example, 0.4 by 599.9 becomes 1 by 599. Without a size, Coil's own
        // sizing applies.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(GalleroImageUri(page.documentFileUri))
                .fetcherFactory(LocalImageFetcherFactory.current)
                .apply { size?.let { size(it.width.toInt().coerceAtLeast(1), it.height.toInt().coerceAtLeast(1)) } }
                .build(),
            contentDescription = null,
            contentScale = ContentScale.Fit,
            modifier = Modifier.fillMaxSize(),
        )
    }
}
