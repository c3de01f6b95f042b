/*
 * Thrown when a camera preview transformation cannot be computed (e.g. an unknown rotation).
 */
package io.gallero.sdk.exceptions.camera

class CameraTransformationException(message: String) : RuntimeException(message)
