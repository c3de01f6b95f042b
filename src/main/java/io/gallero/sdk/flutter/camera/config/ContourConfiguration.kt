/*
 * Carries optional styling for a contour polygon: colors as strings, widths and corner radius as
 * floats, and two display flags.
 */
package io.gallero.sdk.flutter.camera.config

import androidx.annotation.Keep

/**
 * No property has a default, so every one of the ten arguments must be passed, even if only as
 * null.
 */
@Keep
data class ContourConfiguration(
    var showPolygonInManualMode: Boolean?,
    var strokeColor: String?,
    var strokeOkColor: String?,
    var fillColor: String?,
    var fillOkColor: String?,
    var autoSnapProgressStrokeColor: String?,
    var strokeWidth: Float?,
    var autoSnapProgressStrokeWidth: Float?,
    var cornerRadius: Float?,
    var autoSnapProgressEnabled: Boolean?
)
