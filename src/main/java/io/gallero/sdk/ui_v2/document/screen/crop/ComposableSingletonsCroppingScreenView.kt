/*
 * Renders the cropping screen with default configuration, a default CroppingState and empty
 * callbacks, for previewing the layout.
 */
package io.gallero.sdk.ui_v2.document.screen.crop

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf

import io.gallero.sdk.ui_v2.common.utils.GalleroRed
import io.gallero.sdk.ui_v2.document.configuration.CroppingScreenConfiguration

@Composable
fun CroppingScreenPreview() {
    val configuration = CroppingScreenConfiguration()
    val stringResource = GalleroRed()
    // remember keeps one holder across recompositions; it starts at null.
    val state: MutableState<CroppingState?> = remember { mutableStateOf(null) }
    // Rotate and point callbacks are no-ops, so interactions change nothing outside the view.
    CroppingScreenView(
        configuration = configuration,
        galleroRed = stringResource,
        cropViewState = state,
        state = CroppingState(),
        isTopBarVisible = true,
        isPointDraggingEnabled = true,
        showLoadingOverlay = false,
        onRotateClick = {},
        onPointsChanged = {},
        onPointDraggingFinished = {}
    )
}
