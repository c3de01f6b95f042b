/*
 * Lists the two ways the camera preview can be sized within its view.
 */
package io.gallero.sdk.ui.configuration.json

/**
 * How the camera preview is laid out in its view.
 *
 * * [FIT_IN] -- preview fits inside the view
 * * [FILL_IN] -- preview fills the view
 */
enum class JsonCameraPreviewMode {
    FIT_IN,
    FILL_IN,
}
