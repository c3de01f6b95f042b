/*
 * The orientation a camera screen is locked to.
 */
package io.gallero.sdk.ui.view.base.configuration

enum class CameraOrientationMode {
    PORTRAIT,
    LANDSCAPE,
}
