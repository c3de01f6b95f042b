package io.gallero.sdk.ui_v2.document.screen.camera

/**
 * Capture state
 */
data object Capturing : ScanningState()
