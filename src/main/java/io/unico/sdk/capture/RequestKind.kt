package io.unico.sdk.capture

/** Kind of a capture request: STANDARD (AskPermissionActivity) or PLAIN_ONLY (ModeRequestHandler checks for it). */
enum class RequestKind {
    STANDARD,
    PLAIN_ONLY,
}
