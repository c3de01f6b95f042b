/*
 * Lists which physical camera to open, as a plain enum with no extra data.
 */
package io.gallero.sdk.ui.configuration.json

/**
 * Camera module to open.
 *
 * * [FRONT] -- front-facing camera
 * * [BACK] -- back-facing camera
 * * [BACK_WIDEST] -- widest back-facing camera
 */
enum class JsonCameraModule {
    FRONT,
    BACK,
    BACK_WIDEST,
}
