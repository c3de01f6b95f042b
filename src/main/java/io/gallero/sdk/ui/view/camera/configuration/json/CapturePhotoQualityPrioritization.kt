/*
 * Enum that chooses between balanced and quality-first photo output; toJson maps it to its JSON
 * counterpart.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

/**
 * Priority for the photo output quality under different circumstances.
 * *
 * @see BALANCED
 * @see QUALITY
 */
internal enum class CapturePhotoQualityPrioritization {
    BALANCED, QUALITY
}
