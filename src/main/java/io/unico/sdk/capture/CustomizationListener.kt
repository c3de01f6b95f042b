package io.unico.sdk.capture

/** Receives styling requests for the document capture UI (DocumentCameraOpener). */
interface CustomizationListener {
    fun applyCustomization(camera: CameraColors, forceBranding: Boolean?)
}
