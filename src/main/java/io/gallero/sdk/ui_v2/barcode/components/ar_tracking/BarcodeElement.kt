/*
 * One barcode tracked by the AR overlay: the detected item, its polygon in view coordinates (the
 * four corners as x, y pairs), the spring animations moving the drawn points toward the latest
 * polygon, and what the caller's lambdas gave for it (data, highlight, polygon style).
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import android.graphics.PointF
import androidx.dynamicanimation.animation.DynamicAnimation
import io.gallero.sdk.barcode.entity.BarcodeItem

class BarcodeElement<T>(
    val barcodeItem: BarcodeItem,
    var polygonStyle: BarcodePolygonStyle,
) {
    /** The latest polygon, normalised to the frame. */
    var polygon: List<PointF> = emptyList()

    /** The drawn corner points (x, y pairs); the animators move them. */
    val points = FloatArray(POINTS)

    /** Where the animators move the points to. */
    val animationPoints = FloatArray(POINTS)

    /** One spring animation per coordinate, made on first use. */
    var animators: List<DynamicAnimation<*>> = emptyList()

    /** False until the points were first set, so a new barcode appears in place. */
    var shouldDrawPolygon: Boolean = false

    var shouldHighlight: Boolean = false

    var data: T? = null

    private companion object {
        const val POINTS = 8
    }
}
