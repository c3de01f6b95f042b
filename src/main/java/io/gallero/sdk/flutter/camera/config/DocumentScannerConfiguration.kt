/*
 * Groups document scanner options into one data class whose fields are all mutable, nullable and
 * null by default, so a caller sets only what it needs.
 */
package io.gallero.sdk.flutter.camera.config

import androidx.annotation.Keep
import io.gallero.sdk.core.contourdetector.PageAspectRatio
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor

@Keep
data class DocumentScannerConfiguration(
    var detectDocumentAfterSnap: Boolean? = null,
    var autoSnapEnabled: Boolean? = null,
    var ignoreBadAspectRatio: Boolean? = null,
    var acceptedAngleScore: Float? = null,
    var acceptedSizeScore: Float? = null,
    var requiredAspectRatios: List<PageAspectRatio>? = null,
    var autoSnapSensitivity: Float? = null,
    var originalImageSizeLimit: PageStorageProcessor.Configuration.Size? = null,
    var documentImageSizeLimit: PageStorageProcessor.Configuration.Size? = null
)
