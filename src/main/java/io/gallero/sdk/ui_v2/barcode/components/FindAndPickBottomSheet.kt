/*
 * Renders the find-and-pick result sheet: a header with a clear button, a formatted progress title
 * and a submit button, a divider, and then either an empty view or a scrollable list of barcode
 * cells. All item data and counters arrive as Compose State owned by the caller, and every user
 * action goes back out through callbacks, most of them carrying the item's uuid. The sheet only
 * decides what to show and which callback a tap reaches; it never changes counts itself. The only
 * state kept here is the list's scroll position and the uuid of the item last seen at the top.
 */
package io.gallero.sdk.ui_v2.barcode.components

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetContent
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.components.BottomSheetRow
import io.gallero.sdk.ui_v2.common.components.GalleroButton
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.paletteColor
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * Preview with fixed sample state: 7 of 16 in the header and three items at 3/5, 0/5 and 5/5, so
 * the partial, not-scanned and complete stripe colours all appear. The title template "%d/%d
 * scanned" renders as "7/16 scanned".
 */
@Composable
@Preview(heightDp = 780, widthDp = 360)
private fun BottomSheetPreview() {
    val modifier = Modifier
        .fillMaxSize()
        .background(Color.White)
    val mode = FindAndPickScanningMode()
    mode.sheetContent.clearAllButton.text = "Reset"
    mode.sheetContent.submitButton.text = "Submit"
    mode.sheetContent.title.text = "%d/%d scanned"
    val items = remember {
        mutableStateOf(
            listOf(
                BarcodeFormattedData(
                    uuid = "1",
                    title = "title1",
                    subtitle = "%d/%d added",
                    count = 3,
                    expectedCount = 5
                ),
                BarcodeFormattedData(
                    uuid = "2",
                    title = "title2",
                    subtitle = "%d/%d added",
                    count = 0,
                    expectedCount = 5
                ),
                BarcodeFormattedData(
                    uuid = "3",
                    title = "title3",
                    subtitle = "%d/%d added",
                    count = 5,
                    expectedCount = 5
                )
            )
        )
    }
    val submitButtonEnabled = remember {
        mutableStateOf(true)
    }
    val count = remember {
        mutableStateOf(7)
    }
    val requestedCount = remember {
        mutableStateOf(16)
    }
    FindAndPickBottomSheet(
        modifier = modifier,
        config = mode,
        items = items,
        count = count,
        submitButtonEnabled = submitButtonEnabled,
        requestedCount = requestedCount,
        onResetClick = { },
        onSubmitClick = {},
        onStartScanning = {},
        onItemReset = {},
        onCounterPlus = {},
        onCounterMinus = {},
        onCounterManual = {},
    )
}

/**
 * Entry point of the sheet; the caller owns every State and reacts to the callbacks by updating
 * that state, which recomposes the sheet. onResetClick clears everything from the header, while
 * onItemReset, onCounterPlus, onCounterMinus and onCounterManual receive the uuid of the tapped
 * item.
 */
@Composable
fun FindAndPickBottomSheet(
    modifier: Modifier = Modifier.fillMaxSize(),
    config: FindAndPickScanningMode,
    items: State<List<BarcodeFormattedData>>,
    count: State<Int>,
    submitButtonEnabled: State<Boolean>,
    requestedCount: State<Int>,
    onResetClick: () -> Unit,
    onSubmitClick: () -> Unit,
    onStartScanning: () -> Unit,
    onItemReset: (String) -> Unit,
    onCounterPlus: (String) -> Unit,
    onCounterMinus: (String) -> Unit,
    onCounterManual: (String) -> Unit,
) {
    Column(
        modifier = modifier,
    ) {
        BottomSheetRow()
        // count and requestedCount are unwrapped here, so a change to either recomposes this whole
        // column, not only the header.
        SheetHeader(
            content = config.sheetContent,
            submitButtonEnabled = submitButtonEnabled,
            itemsCount = count.value,
            requestedCount = requestedCount.value,
            onClearClick = onResetClick,
            onSubmitClick = onSubmitClick
        )
        // A 1dp-high, full-width Spacer with a background serves as the divider between header and
        // content.
        Spacer(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(color = config.sheetContent.dividerColor.colorOrPalette())
        )
        // An empty list shows the empty view with the start-scanning action instead of an empty
        // LazyColumn, so BarcodeList is only composed with at least one item.
        if (items.value.isEmpty()) {
            BottomSheetEmptyView(
                modifier = Modifier,
                config = config.sheetContent,
                startScanningClick = onStartScanning,
            )
        } else {
            // items is handed on as State rather than as a list, so BarcodeList reads the current
            // value itself and can key its scroll effect on it.
            BarcodeList(
                mode = config,
                manualCountChangeEnabled = config.sheetContent.manualCountChangeEnabled,
                manualCountChangeColor = config.sheetContent.manualCountChangeColor,
                scannedItems = items,
                onItemDelete = onItemReset,
                onCounterPlus = onCounterPlus,
                onCounterMinus = onCounterMinus,
                onCounterManual = onCounterManual,
            )
        }
    }
}

/**
 * Lists the items in a LazyColumn and picks, per item, which callback the minus control triggers.
 */
@Composable
private fun BarcodeList(
    mode: FindAndPickScanningMode,
    manualCountChangeEnabled: Boolean,
    manualCountChangeColor: GalleroColor,
    scannedItems: State<List<BarcodeFormattedData>>,
    onItemDelete: (String) -> Unit,
    onCounterPlus: (String) -> Unit,
    onCounterMinus: (String) -> Unit,
    onCounterManual: (String) -> Unit,
) {
    val scrollState = rememberLazyListState()
    // Holds the uuid of the first item from the previous run of the effect below; null until the
    // effect first runs.
    val topItemUUID = remember { mutableStateOf<String?>(null) }
    // Scroll back to the top whenever a different item becomes the first one
    LaunchedEffect(scannedItems.value) {
        // Compares by uuid, so a list whose first item only changed its count keeps the scroll
        // position. On the first run the remembered uuid is null, so a non-empty list scrolls to
        // 0, which is already the top.
        if (scannedItems.value.firstOrNull()?.uuid != topItemUUID.value) {
            scrollState.scrollToItem(0, 0)
        }
        // Updated after the check, so the next list change is compared against the current first
        // item.
        topItemUUID.value = scannedItems.value.firstOrNull()?.uuid
    }

    LazyColumn(
        state = scrollState,
        modifier = Modifier.fillMaxWidth(),
    ) {
        // Keying by uuid keeps each cell's composition tied to its item when the list is reordered
        // or items are inserted at the top; uuids therefore need to be unique within the list.
        items(
            items = scannedItems.value,
            key = { it.uuid },
        ) { item ->
            FindAndPickBarcodeListCell(
                config = mode.sheetContent,
                manualCountChangeEnabled = manualCountChangeEnabled,
                manualCountChangeColor = manualCountChangeColor,
                scanningNotScannedColor = mode.scanningNotScannedColor,
                scanningPartialColor = mode.scanningPartiallyColor,
                scanningCompleteColor = mode.scanningCompletedColor,
                barcodeFormattedData = item,
                onPlusClick = onCounterPlus,
                onMinusClick = if (item.count == item.expectedCount) onItemDelete else onCounterMinus,
                onCountClick = onCounterManual,
            )
        }
        // Trailing 16dp gap after the last cell, added as a separate item without a key.
        item {
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * One list row: a coloured status stripe, an image or placeholder box, the title and formatted
 * subtitle, and, when enabled, a counter that reports taps with the item's uuid.
 */
@Composable
internal fun FindAndPickBarcodeListCell(
    modifier: Modifier = Modifier,
    config: SheetContent,
    manualCountChangeEnabled: Boolean,
    manualCountChangeColor: GalleroColor,
    scanningNotScannedColor: GalleroColor,
    scanningPartialColor: GalleroColor,
    scanningCompleteColor: GalleroColor,
    barcodeFormattedData: BarcodeFormattedData,
    onPlusClick: (String) -> Unit,
    onMinusClick: (String) -> Unit,
    onCountClick: (String) -> Unit,
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        color = config.sheetColor.colorOrPalette(),
    ) {
        // IntrinsicSize.Min gives the row the height of its content, so the 4dp stripe's
        // fillMaxHeight matches the text and image instead of filling the whole sheet.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
        ) {
            // Status stripe: not scanned, partially scanned or complete
            val statusColor = when {
                // Branches are checked in order, so a count of 0 is "not scanned" even when
                // expectedCount is 0. With expectedCount 5: count 0 gives not scanned, 3 gives
                // partial, and both 5 and 6 give complete.
                barcodeFormattedData.count <= 0 -> scanningNotScannedColor.colorOrPalette()
                barcodeFormattedData.count < barcodeFormattedData.expectedCount -> scanningPartialColor.colorOrPalette()
                barcodeFormattedData.count >= barcodeFormattedData.expectedCount -> scanningCompleteColor.colorOrPalette()
                else -> throw IllegalStateException(
                    "Invalid cell count state: count = ${barcodeFormattedData.count}, expected = ${barcodeFormattedData.expectedCount}"
                )
            }
            Box(
                modifier = Modifier
                    .width(4.dp)
                    .fillMaxHeight()
                    .background(statusColor)
            )
            // Shared by the remote image, the bitmap and the placeholder box, so every row keeps
            // the same 42dp image slot.
            val imageSize = 42.dp
            Row(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth()
            ) {
                val context = LocalContext.current
                // "BARCODE_IMAGE" marks items whose image is provided as a bitmap instead of a URL
                if (!barcodeFormattedData.barcodeImage.isNullOrEmpty() && barcodeFormattedData.barcodeImage != "BARCODE_IMAGE") {
                    AsyncImage(
                        model = ImageRequest.Builder(context)
                            .data(barcodeFormattedData.barcodeImage)
                            .placeholder(ColorDrawable(paletteColor { sbColorSurfaceLow }.toArgb()))
                            .build(),
                        contentDescription = null,
                        modifier = Modifier
                            .size(imageSize)
                            .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius)),
                        contentScale = ContentScale.Fit,
                    )
                } else if (barcodeFormattedData.barcodeImage == "BARCODE_IMAGE" && barcodeFormattedData.barcodeImageBitmap != null) {
                    Image(
                        bitmap = barcodeFormattedData.barcodeImageBitmap!!.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier
                            .size(imageSize)
                            .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius)),
                        contentScale = ContentScale.Fit,
                    )
                } else {
                    // Fallback for a null or empty image value, or the marker without a bitmap, so
                    // the text column starts at the same offset in every row.
                    Box(
                        modifier = Modifier
                            .size(imageSize)
                            .clip(RoundedCornerShape(Constants.Ui.defaultCornerRadius))
                            .background(
                                paletteColor { sbColorSurfaceLow },
                                RoundedCornerShape(Constants.Ui.defaultCornerRadius)
                            )
                    )
                }
                Spacer(modifier = Modifier.width(16.dp))
                // weight(1f) lets the texts take the width left after the image and counter, and
                // each single-line text is cut with an ellipsis when it is longer.
                Column(
                    modifier = Modifier
                        .wrapContentHeight()
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                ) {
                    if (config.barcodeItemTitle.visible) {
                        Text(
                            text = barcodeFormattedData.title,
                            color = config.barcodeItemTitle.color.colorOrPalette(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = LocalGalleroTheme.current.typography.body1.withShadow(config.barcodeItemTitle),
                        )
                        // Gap added only together with a visible title, so a hidden title leaves
                        // no empty space above the subtitle.
                        Spacer(modifier = Modifier.height(4.dp))
                    }
                    if (config.barcodeItemSubtitle.visible) {
                        // The subtitle template receives count and expectedCount in that order,
                        // e.g. "%d/%d added" with 3 and 5 becomes "3/5 added".
                        Text(
                            text = config.barcodeItemSubtitle.textValue()
                                .format(barcodeFormattedData.count, barcodeFormattedData.expectedCount),
                            color = config.barcodeItemSubtitle.color.colorOrPalette(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = LocalGalleroTheme.current.typography.caption2.withShadow(config.barcodeItemSubtitle),
                        )
                    }
                }
                // Without manual count change there is no counter, so none of the three counter
                // callbacks can be reached from this row.
                if (manualCountChangeEnabled) {
                    Spacer(modifier = Modifier.width(16.dp))
                    // onMinusClick is whichever callback BarcodeList chose for this item's count.
                    BarcodeListItemCounter(
                        manualCountChangeColor = manualCountChangeColor,
                        manualCountOutlineColor = config.manualCountOutlineColor,
                        count = barcodeFormattedData.count,
                        requestedCount = barcodeFormattedData.expectedCount,
                        uuid = barcodeFormattedData.uuid,
                        onPlusClick = onPlusClick,
                        onMinusClick = onMinusClick,
                        onCountClick = onCountClick,
                    )
                }
            }
        }
    }
}

/**
 * Preview of the same partially scanned item twice, with and without the counter; the long title
 * shows the one-line ellipsis.
 */
@Composable
@Preview(widthDp = 360)
private fun FindAndPickBarcodeListCellPreview() {
    val mode = FindAndPickScanningMode()
    val data = BarcodeFormattedData(
        uuid = "uuid",
        title = "title long title should be truncated title long title should be truncated lol 1",
        subtitle = "%d/%d added",
        barcodeImage = "https://images.example/sample-product.png",
        count = 3,
        expectedCount = 5
    )
    Column {
        FindAndPickBarcodeListCell(
            config = mode.sheetContent,
            manualCountChangeEnabled = true,
            manualCountChangeColor = mode.sheetContent.manualCountChangeColor,
            scanningNotScannedColor = mode.scanningNotScannedColor,
            scanningPartialColor = mode.scanningPartiallyColor,
            scanningCompleteColor = mode.scanningCompletedColor,
            barcodeFormattedData = data,
            onPlusClick = {},
            onMinusClick = {},
            onCountClick = {},
        )
        FindAndPickBarcodeListCell(
            config = mode.sheetContent,
            manualCountChangeEnabled = false,
            manualCountChangeColor = mode.sheetContent.manualCountChangeColor,
            scanningNotScannedColor = mode.scanningNotScannedColor,
            scanningPartialColor = mode.scanningPartiallyColor,
            scanningCompleteColor = mode.scanningCompletedColor,
            barcodeFormattedData = data,
            onPlusClick = {},
            onMinusClick = {},
            onCountClick = {},
        )
    }
}

/**
 * Header row: the clear button at the start, the progress title in the middle and the submit
 * button at the end.
 */
@Composable
private fun SheetHeader(
    content: SheetContent,
    submitButtonEnabled: State<Boolean>,
    itemsCount: Int,
    requestedCount: Int,
    onClearClick: () -> Unit,
    onSubmitClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(34.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The two side boxes share the leftover width equally with weight(1f), which keeps the
        // title centred whatever the button widths.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            GalleroButton(
                config = content.clearAllButton,
                enabled = itemsCount > 0,
                onClick = onClearClick
            )
        }
        // Unweighted, so the title takes only its own width and the side boxes split the rest.
        Row(modifier = Modifier, verticalAlignment = Alignment.CenterVertically) {
            if (content.title.visible) {
                Text(
                    text = content.title.textValue().format(itemsCount, requestedCount),
                    color = content.title.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalGalleroTheme.current.typography.h3.withShadow(content.title),
                )
            }
        }
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopEnd) {
            GalleroButton(
                config = content.submitButton,
                enabled = submitButtonEnabled.value,
                onClick = onSubmitClick
            )
        }
    }
}
