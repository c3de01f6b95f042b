/*
 * Draws a page bitmap fitted into the canvas with its aspect ratio kept and centred, overlays the
 * crop polygon whose corners are stored as 0..1 fractions of the image, and lets a drag move a
 * corner. imageRect is the shared mapping: drawing uses it to turn fractions into canvas pixels,
 * and the gesture code uses it to turn pixel drags back into fractions. Each drag step writes a
 * whole new point list to CroppingState, marked as a USER change.
 */
package io.gallero.sdk.ui_v2.document.screen.crop

import android.graphics.Bitmap
import android.graphics.PointF
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import kotlin.math.min

/**
 * Shows the page image turned by the state's rotation with the crop polygon over it; dragging
 * near a corner moves that corner (a user change of the polygon).
 */
@Composable
fun CropPolygonImageView(
    modifier: Modifier,
    croppingState: CroppingState,
    imageState: State<Bitmap?>,
    polygonColor: Color,
    polygonColorMagnetic: Color,
    handlerColor: Color,
) {
    val polygon by croppingState.polygon.collectAsState()
    val rotation by croppingState.rotation.collectAsState()
    val image = imageState.value
    Canvas(
        modifier
            .rotate(rotation)
            .pointerInput(image) {
                // -1 means no corner is picked. Each drag start picks the corner closest to the
                // touch, whatever its distance, and an empty polygon leaves -1 so the drag is
                // ignored.
                var corner = -1
                detectDragGestures(
                    onDragStart = { start ->
                        val pts = croppingState.polygon.value
                        val r = imageRect(size.width.toFloat(), size.height.toFloat(), image)
                        corner = pts.indices.minByOrNull { i ->
                            val p = pts[i]; (r.left + p.x * r.width - start.x).let { it * it } + (r.top + p.y * r.height - start.y).let { it * it }
                        } ?: -1
                    },
                    onDrag = { change, drag ->
                        if (corner >= 0) {
                            val pts = croppingState.polygon.value.toMutableList()
                            val p = pts[corner]
                            val r = imageRect(size.width.toFloat(), size.height.toFloat(), image)
                            // The pixel drag is divided by the image's on-screen size. For
                            // example, with a 500 px wide image, a 50 px drag moves x by 0.1, and
                            // clamping keeps the corner on the image.
                            pts[corner] = PointF(
                                (p.x + drag.x / r.width).coerceIn(0f, 1f),
                                (p.y + drag.y / r.height).coerceIn(0f, 1f)
                            )
                            // The existing detection status is kept, and only the polygon and its
                            // type change.
                            croppingState.onPolygonChanged(pts, croppingState.documentDetectionStatus.value, CroppingState.PolygonType.USER)
                            // Consuming the change keeps parent gesture handlers from acting on
                            // it.
                            change.consume()
                        }
                    }
                )
            }
    ) {
        if (image != null) {
            // The smaller ratio fits the whole image. For example, a 1000×800 canvas and a
            // 2000×1000 image give a scale of 0.5, so the image is drawn at 1000×500 with 150 px
            // above and below.
            val scale = min(size.width / image.width, size.height / image.height)
            drawImage(
                image.asImageBitmap(),
                dstOffset = IntOffset(((size.width - image.width * scale) / 2).toInt(), ((size.height - image.height * scale) / 2).toInt()),
                dstSize = IntSize((image.width * scale).toInt(), (image.height * scale).toInt())
            )
        }
        val r = imageRect(size.width, size.height, image)
        val pts = polygon.map { Offset(r.left + it.x * r.width, r.top + it.y * r.height) }
        // The modulo joins the last corner back to the first, closing the outline.
        pts.indices.forEach { i ->
            drawLine(polygonColor, pts[i], pts[(i + 1) % pts.size], strokeWidth = 3f)
        }
        pts.forEach { drawCircle(handlerColor, radius = 18f, center = it, style = Stroke(width = 4f)) }
    }
}

private fun imageRect(width: Float, height: Float, image: Bitmap?): Rect {
    // Without an image, corners are mapped over the whole canvas.
    if (image == null) return Rect(0f, 0f, width, height)
    val scale = min(width / image.width, height / image.height)
    val w = image.width * scale
    val h = image.height * scale
    val left = (width - w) / 2
    val top = (height - h) / 2
    return Rect(left, top, left + w, top + h)
}
