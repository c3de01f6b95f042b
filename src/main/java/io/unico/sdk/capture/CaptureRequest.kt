package io.unico.sdk.capture

/** A capture request: the label, the mode and the kind of request (AskPermissionActivity.submit). */
data class CaptureRequest(
    val label: String,
    val mode: CaptureMode,
    val kind: RequestKind
)
