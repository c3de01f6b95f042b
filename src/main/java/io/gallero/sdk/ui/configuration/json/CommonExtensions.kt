/*
 * Maps camera settings between SDK types and their JSON configuration counterparts in both
 * directions, using exhaustive when blocks so that a new enum entry fails compilation until it is
 * handled. Most pairs round-trip unchanged, with the exceptions noted below.
 */
package io.gallero.sdk.ui.configuration.json

import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

fun CameraModule.toJson(): JsonCameraModule {
    return when (this) {
        CameraModule.FRONT -> JsonCameraModule.FRONT
        CameraModule.BACK -> JsonCameraModule.BACK
    }
}

fun JsonCameraModule.toSdk(): CameraModule {
    return when (this) {
        JsonCameraModule.FRONT -> CameraModule.FRONT
        JsonCameraModule.BACK -> CameraModule.BACK
        // BACK_WIDEST collapses to BACK, and CameraModule.toJson never produces it, so a round
        // trip turns BACK_WIDEST into BACK.
        JsonCameraModule.BACK_WIDEST -> CameraModule.BACK
    }
}

fun AspectRatio.toJson(): JsonAspectRatio {
    return JsonAspectRatio(width, height)
}

fun JsonAspectRatio.toSdk(): AspectRatio {
    return AspectRatio(width, height)
}


/**
 * A null receiver becomes NONE, and JsonOrientationLockMode.toSdk turns NONE back into null, so
 * "no lock" survives a round trip.
 */
fun CameraOrientationMode?.toJson(): JsonOrientationLockMode {
    return when (this) {
        null -> JsonOrientationLockMode.NONE
        CameraOrientationMode.PORTRAIT -> JsonOrientationLockMode.PORTRAIT
        CameraOrientationMode.LANDSCAPE -> JsonOrientationLockMode.LANDSCAPE
    }
}

fun JsonOrientationLockMode.toSdk(): CameraOrientationMode? {
    return when (this) {
        JsonOrientationLockMode.NONE -> null
        JsonOrientationLockMode.PORTRAIT -> CameraOrientationMode.PORTRAIT
        JsonOrientationLockMode.LANDSCAPE -> CameraOrientationMode.LANDSCAPE
    }
}

fun JsonCameraPreviewMode.toSdk(): CameraPreviewMode {
    return when (this) {
        JsonCameraPreviewMode.FILL_IN -> CameraPreviewMode.FILL_IN
        JsonCameraPreviewMode.FIT_IN -> CameraPreviewMode.FIT_IN
    }
}

fun CameraPreviewMode.toJson(): JsonCameraPreviewMode {
    return when (this) {
        CameraPreviewMode.FILL_IN -> JsonCameraPreviewMode.FILL_IN
        CameraPreviewMode.FIT_IN -> JsonCameraPreviewMode.FIT_IN
    }
}

fun JsonZoomRange.toSdk(): ZoomRange {
    // Either bound being null throws NullPointerException. The Double values are narrowed to
    // Float, which can lose precision.
    return ZoomRange(
        this.minZoom!!.toFloat(),
        this.maxZoom!!.toFloat())
}

fun ZoomRange.toJson(): JsonZoomRange {
    // Float to Double widening is exact, so toSdk after this recovers the same Float values.
    return JsonZoomRange(
        this.minZoomRatio.toDouble(),
        this.maxZoomRatio.toDouble())
}
