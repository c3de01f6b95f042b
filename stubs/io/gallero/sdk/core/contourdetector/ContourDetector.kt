/*
 * Stand-in for the SDK's ML/edge contour detector, which ran in the native engine (libscanbotsdk)
 * and is not available from any registry. It finds no document on any image: every detection
 * answers ERROR_NOTHING_DETECTED with an empty polygon and no lines.
 */
package io.gallero.sdk.core.contourdetector

import android.graphics.Bitmap
import android.graphics.PointF

class ContourDetector(val type: Type = Type.ML_BASED) {
    enum class Type { ML_BASED, EDGE_BASED }

    data class DetectionResult(
        val status: DocumentDetectionStatus,
        val polygonF: List<PointF>,
        val horizontalLines: List<Line2D> = emptyList(),
        val verticalLines: List<Line2D> = emptyList()
    )

    private var requiredAspectRatios: List<PageAspectRatio> = emptyList()

    fun setRequiredAspectRatios(ratios: List<PageAspectRatio>) {
        requiredAspectRatios = ratios
    }

    fun detect(image: Bitmap): DetectionResult? = nothingDetected()

    fun detect(nv21: ByteArray, width: Int, height: Int, orientation: Int): DetectionResult? = nothingDetected()

    private fun nothingDetected() = DetectionResult(DocumentDetectionStatus.ERROR_NOTHING_DETECTED, emptyList())
}
