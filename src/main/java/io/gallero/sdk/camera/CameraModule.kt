/*
 * Which camera of the device a scanner uses.
 */
package io.gallero.sdk.camera

enum class CameraModule { FRONT, BACK }
