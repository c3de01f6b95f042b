/*
 * Wraps a barcode list cell so it can optionally be swiped away, with a colored strip and a trash
 * icon behind it. MaybeSwipeToDismiss chooses between the plain cell and Material's
 * SwipeToDismiss. When swiping is on, the content goes through ListCellOrPlaceholder. Colors come
 * from SwipeToDelete, and the caller owns the DismissState.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.SwipeToDismiss
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import io.gallero.sdk.ui_v2.barcode.common.R
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SwipeToDelete
import io.gallero.sdk.ui_v2.common.GalleroColor

/**
 * The caller supplies dismissState, so reacting to a completed swipe happens outside; this
 * function only renders.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MaybeSwipeToDismiss(
    enabled: Boolean,
    item: BarcodeFormattedData,
    config: SwipeToDelete,
    dismissState: DismissState,
    listCell: @Composable () -> Unit,
    listPlaceholder: (@Composable () -> Unit)?,
) {
    if (enabled) {
        // Only EndToStart is allowed, so the cell is dragged from its trailing edge toward the
        // start, uncovering the icon that CellBackgroundForDismiss aligns to the end.
        SwipeToDismiss(
            state = dismissState,
            modifier = Modifier.fillMaxWidth(),
            directions = setOf(DismissDirection.EndToStart),
            background = { CellBackgroundForDismiss(config) },
            dismissContent = { ListCellOrPlaceholder(item, listCell, listPlaceholder) },
        )
    } else {
        // With swiping off the cell is drawn directly, and listPlaceholder is never consulted,
        // even for loading or error items.
        listCell()
    }
}

@Composable
@Preview(widthDp = 360, heightDp = 114)
private fun SwipeToDismissPreview() {
    val sheetContentConfig = MultipleScanningMode()
    val dismissConfig = sheetContentConfig.sheetContent.swipeToDelete
    dismissConfig.iconColor = GalleroColor("#AA0000")
    dismissConfig.backgroundColor = GalleroColor("#009999")
    CellBackgroundForDismiss(dismissConfig)
}

@Composable
private fun CellBackgroundForDismiss(dismissConfig: SwipeToDelete) {
    // Fixed 114 dp height and 29 dp end padding place the 24 dp icon centered vertically near the
    // trailing edge.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(114.dp)
            .background(dismissConfig.backgroundColor.colorOrPalette())
            .padding(end = 29.dp),
        contentAlignment = Alignment.CenterEnd,
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_trash),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp),
            tint = dismissConfig.iconColor.colorOrPalette(),
        )
    }
}

@Composable
private fun ListCellOrPlaceholder(
    item: BarcodeFormattedData,
    listCell: @Composable () -> Unit,
    listPlaceholder: (@Composable () -> Unit)?
) {
    // The placeholder is shown only when one is given and the item is loading or in error; a
    // loading item with a null placeholder still renders listCell.
    if (listPlaceholder != null && (item.isLoading || item.isError))
        listPlaceholder()
    else
        listCell()
}
