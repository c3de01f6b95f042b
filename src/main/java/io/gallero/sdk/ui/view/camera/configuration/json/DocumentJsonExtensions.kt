/*
 * Converts scanner settings between SDK-side types and their JSON counterparts. The accessibility
 * configuration converts both ways, and the quality prioritization enum converts one way. Each
 * mapping copies fields straight across, with no defaults or checks.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

import io.gallero.sdk.ui.configuration.json.JsonCapturePhotoQualityPrioritization
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerAccessibilityConfiguration

/**
 * Arguments are positional, so their order must follow the JSON constructor's parameter order. If
 * the order is wrong, same-typed text fields would still compile but would swap labels and hints.
 */
internal fun DocumentScannerAccessibilityConfiguration.toJson() = JsonDocumentScannerAccessibilityConfiguration(
    flashButtonAccessibilityLabel,
    flashButtonAccessibilityHint,
    multiPageButtonAccessibilityLabel,
    multiPageButtonAccessibilityHint,
    autoSnappingButtonAccessibilityLabel,
    autoSnappingButtonAccessibilityHint,
    cancelButtonAccessibilityLabel,
    cancelButtonAccessibilityHint,
    pageCounterButtonAccessibilityLabel,
    pageCounterAccessibilityHint,
    shutterButtonAccessibilityLabel,
    shutterButtonAccessibilityHint
)

internal fun JsonDocumentScannerAccessibilityConfiguration.toSdk() = DocumentScannerAccessibilityConfiguration(
    flashButtonAccessibilityLabel,
    flashButtonAccessibilityHint,
    multiPageButtonAccessibilityLabel,
    multiPageButtonAccessibilityHint,
    autoSnappingButtonAccessibilityLabel,
    autoSnappingButtonAccessibilityHint,
    cancelButtonAccessibilityLabel,
    cancelButtonAccessibilityHint,
    pageCounterButtonAccessibilityLabel,
    pageCounterAccessibilityHint,
    shutterButtonAccessibilityLabel,
    shutterButtonAccessibilityHint
)

/**
 * The when is an expression body, so it must be exhaustive. Adding a constant to the enum fails
 * compilation until the new constant is mapped here.
 */
internal fun CapturePhotoQualityPrioritization.toJson() = when(this) {
    CapturePhotoQualityPrioritization.BALANCED -> JsonCapturePhotoQualityPrioritization.BALANCED
    CapturePhotoQualityPrioritization.QUALITY -> JsonCapturePhotoQualityPrioritization.QUALITY
}
