/*
 * Shows ReviewScreenView in a Compose preview with a default configuration, no edit tools, page 3
 * active, the GalleroRed scheme and the large image marked as loading.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import io.gallero.sdk.ui_v2.common.utils.GalleroRed
import io.gallero.sdk.ui_v2.document.configuration.ReviewScreenConfiguration
import kotlinx.coroutines.flow.MutableSharedFlow

@Preview
@Composable
fun ReviewScreenViewPreview() {
    // The image callback does nothing, navigation throws if it is ever invoked, and the action
    // flow has no emitter.
    ReviewScreenView(
        configuration = ReviewScreenConfiguration(),
        availableEditTools = emptyList(),
        activePage = 3,
        colorScheme = GalleroRed(),
        largeImageLoading = true,
        imageRotation = 0,
        onImagePreviewResult = {},
        navigateTo = { throw NotImplementedError() },
        cropResultError = null,
        actions = MutableSharedFlow<ReviewUiAction>(),
    )
}
