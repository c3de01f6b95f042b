package io.gallero.sdk.ui_v2.document.screen.crop

import android.graphics.PointF
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.core.contourdetector.Line2D
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The editable crop of one page: its polygon (normalised corners), its rotation in degrees, the
 * detected edge lines and how the polygon was last set. reset goes back to the polygon the screen
 * opened with.
 */
class CroppingState(private val initialPolygon: List<PointF>) {
    enum class PolygonType { INITIAL, DETECTION, USER, RESET }

    val polygon = MutableStateFlow(initialPolygon)
    val polygonType = MutableStateFlow(PolygonType.INITIAL)
    val rotation = MutableStateFlow(0f)
    val documentDetectionStatus = MutableStateFlow<DocumentDetectionStatus?>(null)
    val verticalLines = MutableStateFlow<List<Line2D>>(emptyList())
    val horizontalLines = MutableStateFlow<List<Line2D>>(emptyList())

    fun onPolygonChanged(newPolygon: List<PointF>, status: DocumentDetectionStatus?, type: PolygonType) {
        polygon.value = newPolygon
        documentDetectionStatus.value = status
        polygonType.value = type
    }

    fun reset() = onPolygonChanged(initialPolygon, null, PolygonType.RESET)

    /** Turns the page a quarter clockwise. */
    fun rotateCW() {
        rotation.value = (rotation.value + 90f) % 360f
    }
}
