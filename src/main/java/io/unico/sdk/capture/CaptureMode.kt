package io.unico.sdk.capture

/** The mode a capture request is made in; a screen starts in INITIAL (AskPermissionActivity). */
enum class CaptureMode {
    INITIAL
}
