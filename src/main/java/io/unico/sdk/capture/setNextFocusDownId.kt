package io.unico.sdk.capture

/** What DecryptingFactory builds from the sources it looks up; [dispatchApplyWindowInsets] is built over it. */
class setNextFocusDownId(
    private val rightSource: setNextFocusRightId,
    private val upSource: getNextFocusUpId,
    private val leftSource: getNextFocusLeftId,
    private val stateSource: onPictureInPictureUiStateChanged,
)
