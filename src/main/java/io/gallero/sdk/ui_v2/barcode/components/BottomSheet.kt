/*
 * Draws the bottom sheet used while scanning several barcodes. It has a header row with a clear
 * button, a title with a loading spinner, and a submit button, then a divider, then either an
 * empty-state view or a scrolling list of scanned items. BarcodesBottomSheet is the public entry
 * point. It works out the counter flags from the scanning mode and passes them, with every
 * callback, down to BarcodeList, which wraps each row in a swipe-to-dismiss container. No
 * composable here changes the item data. Deletes, counter edits, clearing and submitting are all
 * reported through callbacks, and the only local state is the list's scroll position and the last
 * list size it saw.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleBarcodesScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.components.BottomSheetRow
import io.gallero.sdk.ui_v2.common.components.GalleroButton
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * Draws one keyed row per scanned item, each followed by a divider. Swiping a row fully from end
 * to start reports its uuid through onItemDelete.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalFoundationApi::class)
@Composable
private fun BarcodeList(
    config: SheetContent,
    showCounter: Boolean,
    manualCountChangeEnabled: Boolean,
    manualCountChangeColor: GalleroColor,
    scannedItems: List<BarcodeFormattedData>,
    onItemDelete: (id: String) -> Unit,
    onCounterPlus: (id: String) -> Unit,
    onCounterMinus: (id: String) -> Unit,
    onCounterManual: (id: String) -> Unit,
) {
    val state = rememberLazyListState()
    // Holds the list size from the last time the effect below ran, so a larger size means items
    // were added. It starts at 0, so a non-empty first list also scrolls to the top.
    val count = remember { mutableStateOf(0) }

    // Scroll to the top whenever new items were added
    LaunchedEffect(scannedItems) {
        // The effect restarts whenever the list is no longer equal to the previous one, but only
        // its size is compared. Growing from 3 to 4 scrolls to the top, shrinking from 4 to 3 only
        // updates count, and swapping one item for another at the same size does neither.
        if (scannedItems.size > count.value) {
            state.scrollToItem(0, 0)
        }
        count.value = scannedItems.size
    }

    LazyColumn(
        modifier = Modifier.fillMaxWidth(), state = state
    ) {
        // Keying rows by uuid lets each row keep its own remembered dismiss state across inserts
        // and deletes. LazyColumn needs these keys to be unique, so two items with the same uuid
        // would make it throw.
        items(
            count = scannedItems.size,
            key = { scannedItems[it].uuid },
            contentType = { null }
        ) {
            val data = scannedItems[it]
            val dismissState = rememberDismissState()
            // Read during composition so that the effect below restarts when this row changes
            // between dismissed and not dismissed.
            val isDismissed = dismissState.isDismissed(DismissDirection.EndToStart)

            LaunchedEffect(
                isDismissed
            ) {
                // Checked again inside the coroutine, so the delete runs only when the row really
                // is dismissed. After reporting it, the state snaps back to Default with a 1 ms
                // tween, so a row that the caller keeps shows up undismissed again.
                if (dismissState.isDismissed(DismissDirection.EndToStart)) {
                    onItemDelete(data.uuid)
                    dismissState.animateTo(
                        DismissValue.Default, tween(1)
                    )

                }
            }

            // animateItemPlacement animates rows moving to new positions when items around them
            // are added or removed. It relies on the uuid keys above.
            Column(
                modifier = Modifier.animateItemPlacement().fillMaxWidth(),
                verticalArrangement = Arrangement.Top
            ) {
                // Gets the same dismissState that the effect above watches, so a finished swipe
                // here is what triggers the delete.
                MaybeSwipeToDismiss(
                    enabled = config.swipeToDelete.enabled,
                    item = data,
                    config = config.swipeToDelete,
                    dismissState = dismissState,
                    listCell = {
                        BarcodeListCell(
                            modifier = Modifier,
                            config = config,
                            showCounter = showCounter,
                            manualCountChangeEnabled = manualCountChangeEnabled,
                            manualCountChangeColor = manualCountChangeColor,
                            barcodeFormattedData = data,
                            onPlusClick = onCounterPlus,
                            onMinusClick = onCounterMinus,
                            onCountClick = onCounterManual,
                        )
                    },
                    listPlaceholder = {
                        PlaceholderBarcodeListCell(
                            modifier = Modifier,
                            config = config,
                            manualCountChangeEnabled = manualCountChangeEnabled,
                        )
                    }
                )

                Spacer(
                    modifier = Modifier
                        .height(1.dp)
                        .fillMaxWidth()
                        .background(config.dividerColor.colorOrPalette())
                )
            }
        }
        item {
            // Extra space after the last row, so the final item does not end flush against the
            // bottom of the list.
            Spacer(modifier = Modifier.height(80.dp))
        }
    }
}

/**
 * barcodesCount goes to the header on its own and does not have to equal items.size. The preview
 * passes 324 with a single item.
 */
@Composable
fun BarcodesBottomSheet(
    modifier: Modifier = Modifier.fillMaxSize(),
    config: MultipleScanningMode,
    items: List<BarcodeFormattedData>,
    barcodesCount: Int,
    isLoading: Boolean,
    submitEnabled: Boolean,
    onStartScanning: () -> Unit,
    onClearClick: () -> Unit,
    onSubmitClick: () -> Unit,
    onItemDelete: (id: String) -> Unit,
    onCounterPlus: (id: String) -> Unit,
    onCounterMinus: (id: String) -> Unit,
    onCounterManual: (id: String) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
    ) {
        BottomSheetRow()

        SheetHeader(
            content = config.sheetContent,
            itemsCount = barcodesCount,
            isLoading = isLoading,
            onClearClick = onClearClick,
            onSubmitClick = onSubmitClick,
            submitEnabled = submitEnabled,
        )

        Spacer(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(config.sheetContent.dividerColor.colorOrPalette())
        )

        // With no items, the empty view is shown and onStartScanning is handed to it in place of
        // the list.
        if (items.isEmpty()) {
            BottomSheetEmptyView(
                modifier = Modifier,
                config = config.sheetContent,
                startScanningClick = onStartScanning
            )
        } else {
            // The two flags can never both be true, and both are false outside COUNTING mode. For
            // example, COUNTING with manual change on gives the manual editor and no plain
            // counter, while COUNTING with it off gives the counter.
            val showCounter =
                !config.sheetContent.manualCountChangeEnabled && config.mode == MultipleBarcodesScanningMode.COUNTING
            val manualEnabled =
                config.sheetContent.manualCountChangeEnabled && config.mode == MultipleBarcodesScanningMode.COUNTING
            val manualCountChangeColor = config.sheetContent.manualCountChangeColor

            BarcodeList(
                config = config.sheetContent,
                showCounter = showCounter,
                manualCountChangeColor = manualCountChangeColor,
                manualCountChangeEnabled = manualEnabled,
                scannedItems = items,
                onCounterPlus = onCounterPlus,
                onCounterMinus = onCounterMinus,
                onCounterManual = onCounterManual,
                onItemDelete = onItemDelete,
            )
        }
    }
}

@Composable
@Preview(heightDp = 780, widthDp = 360)
private fun BottomSheetPreview() {
    BarcodesBottomSheet(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        config = MultipleScanningMode(),
        items = listOf(
            BarcodeFormattedData(
                uuid = "",
                title = "title",
                subtitle = "subtitle",
            )
        ),
        barcodesCount = 324,
        isLoading = true,
        submitEnabled = true,
        onStartScanning = {},
        onClearClick = {},
        onSubmitClick = {},
        onItemDelete = {},
        onCounterPlus = {},
        onCounterMinus = {},
        onCounterManual = {},
    )
}

/**
 * Header row where the two side boxes share the leftover width equally. Because of that, the
 * middle group of spinner and title stays centered whatever width the two buttons have.
 */
@Composable
private fun SheetHeader(
    content: SheetContent = MultipleScanningMode().sheetContent,
    itemsCount: Int,
    isLoading: Boolean,
    submitEnabled: Boolean,
    onClearClick: () -> Unit,
    onSubmitClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(34.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            GalleroButton(
                config = content.clearAllButton,
                onClick = onClearClick,
                enabled = itemsCount > 0
            )
        }


        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // While isLoading is true, a 24 dp spinner in the title color fades in before the
            // title text, followed by a 4 dp gap.
            AnimatedVisibility(
                visible = isLoading,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = content.title.color.colorOrPalette()
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                }
            }

            if (content.title.visible) {
                // The configured title text is used as a format template with the count as its
                // only argument. For example, a template of "%d" with 3 items gives "3". A
                // template with no placeholder ignores the count.
                val text = content.title.textValue().format(itemsCount)
                Text(
                    text = text,
                    color = content.title.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalGalleroTheme.current.typography.h3.withShadow(content.title)
                )
            }
        }

        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopEnd
        ) {
            GalleroButton(
                config = content.submitButton,
                onClick = onSubmitClick,
                enabled = submitEnabled,
            )
        }

    }
}
