package io.gallero.sdk.ui_v2.common.camera

/** A zoom factor for the camera; applyValue false records a zoom the camera already made (pinch). */
data class ZoomCameraValue(val zoomFactor: Float, val applyValue: Boolean)
