/*
 * The orientation a non-camera screen (cropping) is locked to.
 */
package io.gallero.sdk.ui.view.base.configuration

enum class OrientationMode {
    PORTRAIT,
    LANDSCAPE,
}
