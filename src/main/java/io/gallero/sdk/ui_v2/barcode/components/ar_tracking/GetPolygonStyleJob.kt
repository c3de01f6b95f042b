/*
 * Lets the caller restyle one element: getPolygonStyle receives the default style and the barcode
 * item, and whatever it returns replaces the element's polygon style.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import io.gallero.sdk.barcode.entity.BarcodeItem

/**
 * Handles polygon style
 */
internal suspend fun <T> getPolygonStyleJob(
    getPolygonStyle: (BarcodePolygonStyle, BarcodeItem) -> BarcodePolygonStyle,
    defaultPolygonStyle: BarcodePolygonStyle,
    barcodeElement: BarcodeElement<T>
) {
    val style = getPolygonStyle.invoke(defaultPolygonStyle, barcodeElement.barcodeItem)
    barcodeElement.polygonStyle = style
}
