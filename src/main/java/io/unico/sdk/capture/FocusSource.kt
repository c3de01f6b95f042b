package io.unico.sdk.capture

/** The focus source a TrackFocusAdapter follows. */
interface FocusSource
