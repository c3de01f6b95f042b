/*
 * Lists three capture settings, ordered from fastest to highest photo quality.
 */
package io.gallero.sdk.ui.configuration.json

/**
 * Trade-off between capture speed and photo quality.
 */
enum class JsonCapturePhotoQualityPrioritization {
    SPEED,

    BALANCED,

    QUALITY,
}
