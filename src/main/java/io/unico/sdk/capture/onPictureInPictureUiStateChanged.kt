package io.unico.sdk.capture

/** Looked up by DecryptingFactory for [setNextFocusDownId]; no member is called on it. */
interface onPictureInPictureUiStateChanged
