/*
 * Holds optional cropping-view styling: colors as strings, a line width as a float, and border
 * insets, all starting as null.
 */
package io.gallero.sdk.flutter.camera.config

import androidx.annotation.Keep

@Keep
class CroppingViewConfig() {
    var edgeColor: String? = null
    var edgeColorOnLine: String? = null
    var anchorPointsColor: String? = null
    var edgeLineWidth: Float? = null
    var borderInsets: Inset? = null
}
