/*
 * Gson-serialized result of image detection, with the stored crop's URI, polygon and status.
 */
package io.gallero.sdk_wrapper.document.operations.doc_detection

import android.graphics.PointF
import androidx.annotation.Keep
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus

@Keep
internal data class SBDDocumentDetectionOnImageResult(
    val documentImageFileUri: String,
    val polygon: List<PointF>,
    val detectionResult: DocumentDetectionStatus
)
