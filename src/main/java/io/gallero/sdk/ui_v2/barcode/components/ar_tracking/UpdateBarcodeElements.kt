/*
 * Rebuilds the tracked barcode element list for one scanner frame. The frame's barcodes go into
 * the shared value map first, and the map's keys then decide which elements exist. Matching
 * elements from the previous list are reused and the rest are created with the default style. Each
 * element gets a polygon from the frame size, orientation and finder rect. Dropped elements go to
 * the main thread for removal, and four jobs fill every remaining element before the new list is
 * published through the ref.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.ui.geometry.Rect

import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.util.view.PolygonViewHelper

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

/**
 * Barcodes handler
 */
internal suspend fun <T> updateBarcodeElements(
    scope: CoroutineScope,
    frameWidth: Ref.IntRef,
    frameHeight: Ref.IntRef,
    polygonHelper: PolygonViewHelper,
    orientation: Ref.IntRef,
    result: BarcodeScanningResult?,
    mapBarcodeValues: MutableMap<BarcodeItem, Long>,
    barcodeElements: Ref.ObjectRef<List<BarcodeElement<T>>>,
    defaultPolygonStyle: BarcodePolygonStyle,
    finderRect: Ref.ObjectRef<Rect>,
    shouldHighlight: (BarcodeItem) -> Boolean,
    getData: suspend (BarcodeItem) -> T,
    getPolygonStyle: (BarcodePolygonStyle, BarcodeItem) -> BarcodePolygonStyle,
) {
    // A zero width or height means no frame size is known yet, so the whole update is skipped and
    // the previous element list stays unchanged.
    if (frameWidth.element != 0 && frameHeight.element != 0) {

        // This is set before the animation jobs below, which receive this same helper.
        polygonHelper.rotation = orientation.element

        // Read scanner result and pass its barcodes to the value map
        val barcodeItems = result?.barcodeItems ?: emptyList()
        // A null result counts as a frame with no barcodes, so the map is still updated.
        processNewFrame(barcodeItems, mapBarcodeValues)

        // Convert keys of map into list of BarcodeElement
        val newList = mapBarcodeValues.keys.toList().map {
            // Reuse old or create new BarcodeElement
            val element =
                barcodeElements.element.firstOrNull { barcode ->
                    compareBarcodeItems(barcode.barcodeItem, it)
                } ?: BarcodeElement<T>(it, defaultPolygonStyle)

            // Convert barcode positions into polygon
            element.polygon = mapBarcodePolygonToPointsArray(
                barcode = it,
                frameHeight = frameHeight.element,
                frameWidth = frameWidth.element,
                orientation = orientation.element,
                finderRect = finderRect.element
            )
            element
        }

        // Elements no longer present are handed to the main thread
        val metadata = barcodeElements.element.filterNot { it in newList }
        scope.launch(Dispatchers.Main) {
            cancelBarcodeAnimations(metadata)
        }

        // Run the per-element jobs and wait for each element's jobs
        newList.forEach {
            // The four jobs of one element run concurrently on Dispatchers.Default. Elements are
            // handled one after another, because awaitAll must finish before the next element
            // starts.
            listOf(
                // 1: shouldHighlight
                scope.async(Dispatchers.Default) { processHighlightJob(it, shouldHighlight) },
                // 2: get DATA
                scope.async(Dispatchers.Default) { getDataJob(it, getData) },
                // 3: get polygonStyle
                scope.async(Dispatchers.Default) {
                    getPolygonStyleJob(
                        getPolygonStyle,
                        defaultPolygonStyle,
                        it
                    )
                },
                // 4: apply polygon animation
                scope.async(Dispatchers.Default) { applyPolygonAnimationJob(it, polygonHelper) },
            ).awaitAll()
        }
        // Set new data with animation, highlight and others
        barcodeElements.element = newList
    }
}
