/*
 * Holds finder overlay settings: aspect ratio, colours kept as strings, insets and line width, all
 * mutable and starting null.
 */
package io.gallero.sdk.flutter.camera.config

import androidx.annotation.Keep
import io.gallero.sdk.ui.camera.FinderAspectRatio

@Keep
class FinderConfig {
    var finderAspectRatio: FinderAspectRatio? = null
    var finderBackgroundColor: String? = null
    var finderInsets: Inset? = null
    var finderLineColor: String? = null
    var finderLineWidth: Float? = null
}
