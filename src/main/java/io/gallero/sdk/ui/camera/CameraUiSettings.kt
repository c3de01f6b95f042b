/*
 * Holds the camera UI choice of whether CameraX is used.
 */
package io.gallero.sdk.ui.camera

data class CameraUiSettings(val useCameraX: Boolean)
