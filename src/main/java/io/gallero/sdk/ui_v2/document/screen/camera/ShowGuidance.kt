package io.gallero.sdk.ui_v2.document.screen.camera

/**
 * [ScanningState] for when the guidance for document scanning should be displayed.
 */
data class ShowGuidance(val showFullGuidance: Boolean): ScanningState()
