package io.unico.sdk.capture

/** Registered by setNextClusterForwardId (DecryptingFactory builds it over a [setNextFocusDownId]); Recreate3 looks it up. */
class dispatchApplyWindowInsets(private val downId: setNextFocusDownId)
