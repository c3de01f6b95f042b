/*
 * Polygon helpers; polygons are four corners in relative (0..1) image coordinates.
 */
package io.gallero.sdk.util

import android.graphics.PointF
import kotlin.math.abs
import kotlin.math.hypot

object PolygonHelper {
    /** The whole image: top-left, top-right, bottom-right, bottom-left. */
    @JvmStatic
    fun getFullPolygon(): List<PointF> = listOf(PointF(0f, 0f), PointF(1f, 0f), PointF(1f, 1f), PointF(0f, 1f))

    /** Width to height ratio of the polygon in pixels of a frame shown with [frameOrientation]. */
    @JvmStatic
    fun approximatePolygonAspectRatio(polygon: List<PointF>, frameWidth: Int, frameHeight: Int, frameOrientation: Int): Double {
        if (polygon.size < 4) return 0.0
        val p = polygon.map { PointF(it.x * frameWidth, it.y * frameHeight) }
        val width = (hypot(p[1].x - p[0].x, p[1].y - p[0].y) + hypot(p[2].x - p[3].x, p[2].y - p[3].y)) / 2.0
        val height = (hypot(p[3].x - p[0].x, p[3].y - p[0].y) + hypot(p[2].x - p[1].x, p[2].y - p[1].y)) / 2.0
        if (width == 0.0 || height == 0.0) return 0.0
        return if (frameOrientation % 180 == 0) width / height else height / width
    }
}

/** True when the polygon is the full-image polygon. */
fun List<PointF>.isDefault(): Boolean = isSimilarWithThreshold(PolygonHelper.getFullPolygon(), 0f)

/** True when both polygons have the same corners, each within [threshold] on both axes. */
fun List<PointF>.isSimilarWithThreshold(other: List<PointF>, threshold: Float = 0.01f): Boolean =
    size == other.size && zip(other).all { (a, b) -> abs(a.x - b.x) <= threshold && abs(a.y - b.y) <= threshold }
