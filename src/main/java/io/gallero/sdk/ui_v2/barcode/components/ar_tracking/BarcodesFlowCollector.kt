/*
 * Starts collecting a shared flow of detected barcode lists in a given coroutine scope and passes
 * every emitted list to a BarcodeFlowHandler built from this collector's arguments. The frame
 * size, orientation, finder rectangle and element map are held in Ref boxes. The handler gets the
 * same boxes, so it sees values written into them after construction.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.ui.geometry.Rect
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.util.view.PolygonViewHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.jvm.internal.Ref

internal class BarcodesFlowCollector(
    private val barcodesFlow: SharedFlow<List<BarcodeItem>>,
    private val frameWidth: Ref.IntRef,
    private val frameHeight: Ref.IntRef,
    private val polygonHelper: PolygonViewHelper,
    private val orientation: Ref.IntRef,
    private val mapBarcodeValues: Map<String, @JvmSuppressWildcards MutableList<BarcodeValue>>,
    private val barcodeElements: Ref.ObjectRef<Map<BarcodeItem, BarcodeElement?>>,
    private val defaultPolygonStyle: BarcodePolygonStyle,
    private val finderRect: Ref.ObjectRef<Rect?>,
    private val shouldHighlight: (BarcodeItem) -> Boolean,
    private val getData: (BarcodeElement, Map<String, MutableList<BarcodeValue>>) -> Unit,
    private val getPolygonStyle: (BarcodeElement, BarcodePolygonStyle) -> Unit
) {
    /**
     * Each call builds a new handler and starts a separate collection, so calling twice handles
     * every emission twice. The Job returned by launchIn is dropped, and a SharedFlow never
     * completes, so collection ends only when the scope is cancelled.
     */
    fun collect(scope: CoroutineScope) {
             barcodesFlow.onEach(
                 action = BarcodeFlowHandler(
                     frameWidth = frameWidth,
                     frameHeight = frameHeight,
                     polygonHelper = polygonHelper,
                     orientation = orientation,
                     mapBarcodeValues = mapBarcodeValues,
                     barcodeElements = barcodeElements,
                     defaultPolygonStyle = defaultPolygonStyle,
                     finderRect = finderRect,
                     shouldHighlight = shouldHighlight,
                     getData = getData,
                     getPolygonStyle = getPolygonStyle
             )
             ).launchIn(scope)
        }
}
