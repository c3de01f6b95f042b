package io.unico.sdk.capture

/** The caller's palette DocumentCameraOpener styles the vendor UI with; a colour left at 0 means "not set". */
interface CameraColors {
    fun strokeColor(): Int
    fun progressColor(): Int
    fun backgroundColor(): Int
    fun foregroundColor(): Int
    fun buttonBackgroundColor(): Int
    fun buttonTextColor(): Int
    fun feedbackBackgroundColor(): Int
}
