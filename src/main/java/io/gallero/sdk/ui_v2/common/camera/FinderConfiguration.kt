package io.gallero.sdk.ui_v2.common.camera

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import io.gallero.sdk.ui_v2.common.AspectRatio

/** What the camera's finder overlay view is set to; a null member leaves that setting alone. */
interface IFinderConfiguration {
    val strokeColor: Color?
    val overlayColor: Color?
    val strokeWidth: Dp?
    val cornerRadius: Dp?
    val aspectRatio: AspectRatio?
    val bottomContent: (@Composable () -> Unit)?
    val topContent: (@Composable () -> Unit)?
    val finderContent: (@Composable () -> Unit)?
    val previewInsets: PaddingValues?
    val safeAreaInsets: PaddingValues?
}

/**
 * A finder built from a view-finder configuration: the overlay colour around the hole, its corner
 * radius and aspect ratio, the padding it keeps to the preview edges and to its labels, and the
 * composables drawn above, below and on the hole (the stroke is drawn by foregroundContent).
 */
data class FinderConfiguration(
    val backgroundColor: Color,
    val mediaScannerBackgroundColor: Color,
    override val cornerRadius: Dp,
    override val aspectRatio: AspectRatio,
    val forcedPadding: PaddingValues,
    val labelPadding: PaddingValues,
    override val bottomContent: (@Composable () -> Unit)? = null,
    override val topContent: (@Composable () -> Unit)? = null,
    val foregroundContent: (@Composable () -> Unit)? = null,
) : IFinderConfiguration {
    override val strokeColor: Color? get() = null
    override val overlayColor: Color get() = backgroundColor
    override val strokeWidth: Dp? get() = null
    override val finderContent: (@Composable () -> Unit)? get() = foregroundContent
    override val previewInsets: PaddingValues get() = forcedPadding
    override val safeAreaInsets: PaddingValues get() = labelPadding
}
