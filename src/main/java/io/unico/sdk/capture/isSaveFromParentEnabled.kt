package io.unico.sdk.capture

/** Looked up by Recreate3 for [getCallingActivity] (openOptionsMenu takes it as its session checker). */
interface isSaveFromParentEnabled
