/*
 * Turns a size-taking sheet composable into a no-argument one that always passes the sheet width
 * and height captured at construction.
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
private class GalleroScaffoldSheetSizeLambda(
    private val sheet: @Composable (size: IntSize) -> Unit,
    private val sheetWidth: Int,
    private val sheetHeight: Int
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        sheet(IntSize(sheetWidth, sheetHeight))
    }
}
