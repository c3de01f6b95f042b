package io.unico.internal

/**
 * Width and height of a camera's view angles or sensor size in the device report ([CameraInfo]); the camera setup
 * computes both from the sensor's physical size (CameraConfigurationFactory.buildLensInfo). JSON keys = field names.
 */
internal data class Dimension(
    val width: Float,
    val height: Float
)
