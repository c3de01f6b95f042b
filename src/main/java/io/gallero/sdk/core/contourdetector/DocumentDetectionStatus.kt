/*
 * Outcome of a document (contour) detection on one image.
 */
package io.gallero.sdk.core.contourdetector

enum class DocumentDetectionStatus {
    OK,
    OK_BUT_TOO_SMALL,
    OK_BUT_BAD_ANGLES,
    OK_BUT_BAD_ASPECT_RATIO,
    OK_BUT_OFF_CENTER,
    OK_BUT_ORIENTATION_MISMATCH,
    ERROR_NOTHING_DETECTED,
    ERROR_TOO_DARK,
    ERROR_TOO_NOISY
}
