/*
 * How the preview fills its view: cropped to fill it, or fitted inside it.
 */
package io.gallero.sdk.camera

enum class CameraPreviewMode { FILL_IN, FIT_IN }
