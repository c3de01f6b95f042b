/*
 * Extra data of a taken picture: its rotation in degrees and whether auto-snapping took it.
 */
package io.gallero.sdk.camera

data class CaptureInfo(val imageOrientation: Int, val isCapturedAutomatically: Boolean = false)
