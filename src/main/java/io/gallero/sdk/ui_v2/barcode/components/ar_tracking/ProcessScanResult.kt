/*
 * Entry point for a scan result: it moves the work onto Dispatchers.Default and runs the element
 * update there with every argument passed straight through. Through the Ref parameters the caller
 * keeps frame size, orientation and finder rect current and reads back the new element list.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.ui.geometry.Rect

import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.util.view.PolygonViewHelper

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Handle scan result
 */
suspend fun <T> processScanResult(
    frameWidth: Ref.IntRef,
    frameHeight: Ref.IntRef,
    polygonHelper: PolygonViewHelper,
    orientation: Ref.IntRef,
    mapBarcodeValues: MutableMap<BarcodeItem, Long>,
    barcodeElements: Ref.ObjectRef<List<BarcodeElement<T>>>,
    defaultPolygonStyle: BarcodePolygonStyle,
    finderRect: Ref.ObjectRef<Rect>,
    shouldHighlight: (BarcodeItem) -> Boolean,
    getData: suspend (BarcodeItem) -> T,
    getPolygonStyle: (BarcodePolygonStyle, BarcodeItem) -> BarcodePolygonStyle,
    result: BarcodeScanningResult?
) = withContext(Dispatchers.Default) {
    // The withContext scope is handed over, so the main-thread removal and all async jobs are its
    // children. This call returns only after all of them finish.
    updateBarcodeElements(
        this,
        frameWidth,
        frameHeight,
        polygonHelper,
        orientation,
        result,
        mapBarcodeValues,
        barcodeElements,
        defaultPolygonStyle,
        finderRect,
        shouldHighlight,
        getData,
        getPolygonStyle
    )
}
