package io.gallero.sdk.ui_v2.document.screen.camera

/**
 * Delay state
 * @param showFullGuidance flag for showing full guidance
 */
data class Delay(val showFullGuidance: Boolean) : ScanningState()
