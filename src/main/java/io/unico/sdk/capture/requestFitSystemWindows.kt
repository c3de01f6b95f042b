package io.unico.sdk.capture

/** Looked up by Recreate3 for [getCallingActivity]. */
interface requestFitSystemWindows
