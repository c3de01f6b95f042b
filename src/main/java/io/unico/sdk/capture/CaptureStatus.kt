package io.unico.sdk.capture

/** Where a capture session stands; [Step] is the step the permission screen records on its session. */
enum class CaptureStatus {
    STARTED;

    enum class Step { STARTED, TOKEN_LOADED, PREPARED, RESULT_LOADED }
}
