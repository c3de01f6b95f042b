package io.gallero.sdk.ui_v2.document.components.camera

/** An overlay extension that follows auto-snapping: it sets its look up and can hold back new detections. */
internal interface AutoSnapPolygonExtension {
    fun ignoreNewDetections(): Boolean
    fun initAppearance()
}
