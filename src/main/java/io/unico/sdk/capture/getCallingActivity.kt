package io.unico.sdk.capture

/** What Recreate3 builds from the parts it looks up; [finish] takes it with the uploader. */
class getCallingActivity(
    private val reader: dispatchApplyWindowInsets,
    private val checker: isSaveFromParentEnabled,
    private val locker: requestFitSystemWindows,
)
