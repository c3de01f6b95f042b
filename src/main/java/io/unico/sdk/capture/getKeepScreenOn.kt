package io.unico.sdk.capture

/** The [getNextFocusUpId] that UpSourceFactory makes. */
class getKeepScreenOn : getNextFocusUpId
