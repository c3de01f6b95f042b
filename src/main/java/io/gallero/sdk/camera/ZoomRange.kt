/*
 * Lowest and highest zoom ratio a camera view may use.
 */
package io.gallero.sdk.camera

data class ZoomRange(val minZoomRatio: Float, val maxZoomRatio: Float)
