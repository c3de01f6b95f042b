package io.gallero.sdk.ui_v2.document.screen.camera

import io.gallero.sdk.docprocessing.Page

/**
 * Represents a state when the quality of the image should be checked.
 */
data class QualityAnalyze(val page: Page) : ScanningState()
