/*
 * Shared constants for the document UI: animation durations in milliseconds, a zoom limit, a
 * maximum image side size and a draft document id.
 */
package io.gallero.sdk.ui_v2.document

internal object DocConstants {
    const val DRAFT_DOCUMENT_UUID = "_draft_document_uuid_"
    const val transitionAnimationDurationMs = 400
    const val maxZoomScale = 18f
    const val croppingProgressAlphaAnimationDurationMs = 250
    const val previewPageZoomBackgroundAnimationDurationMs = 350
    const val maxImageSideSize = 4096
    const val reviewRotationAnimationDurationMs = 275L
}
