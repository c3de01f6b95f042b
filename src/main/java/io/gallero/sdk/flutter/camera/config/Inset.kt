/*
 * Insets (in dp) sent from Dart; a missing side is null.
 */
package io.gallero.sdk.flutter.camera.config

import androidx.annotation.Keep

@Keep
data class Inset(val left: Double? = null, val top: Double? = null, val right: Double? = null, val bottom: Double? = null)
