package io.unico.sdk.capture

/** The [getNextFocusLeftId] that LeftSourceFactory makes. */
class setKeepScreenOn : getNextFocusLeftId
