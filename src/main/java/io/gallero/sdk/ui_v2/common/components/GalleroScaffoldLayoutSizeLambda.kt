/*
 * Turns a size-taking sheet composable into a no-argument one by always passing the full layout
 * width and height captured at construction.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.IntSize

/**
 * Lambda expression of
 * ```kotlin
 * sheet: @Composable () -> Unit
 * ```
 */
private class GalleroScaffoldLayoutSizeLambda(
    private val sheet: @Composable (size: IntSize) -> Unit,
    private val layoutWidth: Int,
    private val layoutHeight: Int
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        sheet(IntSize(layoutWidth, layoutHeight))
    }
}
