/*
 * Converts the polygon of the crop editor between fractions of the image (how pages store it) and
 * pixels of the image as it is drawn.
 */
package io.gallero.sdk.ui

import android.graphics.PointF
import io.gallero.sdk.core.contourdetector.Line2D

class EditPolygonViewHelper {

    private var imageWidth = 0
    private var imageHeight = 0

    fun setImageSize(width: Int, height: Int) {
        imageWidth = width
        imageHeight = height
    }

    /** Fills [drawingPolygon] with the pixel points of the relative [polygon]. */
    fun getDrawingPolygon(polygon: List<PointF>, drawingPolygon: MutableList<PointF>) {
        polygon.forEachIndexed { i, p ->
            val point = PointF(p.x * imageWidth, p.y * imageHeight)
            if (i < drawingPolygon.size) drawingPolygon[i] = point else drawingPolygon.add(point)
        }
    }

    /** Moves the points of [polygon] to the relative places of the pixel [drawingPolygon]. */
    fun getPolygonFromDrawingPolygon(drawingPolygon: List<PointF>, polygon: List<PointF>) {
        if (imageWidth == 0 || imageHeight == 0) return
        drawingPolygon.zip(polygon).forEach { (drawn, point) -> point.set(drawn.x / imageWidth, drawn.y / imageHeight) }
    }

    /** The relative [lines] in pixels of the drawn image. */
    fun scaleLines(lines: List<Line2D>): List<Line2D> = lines.map {
        Line2D(PointF(it.start.x * imageWidth, it.start.y * imageHeight), PointF(it.end.x * imageWidth, it.end.y * imageHeight))
    }
}
