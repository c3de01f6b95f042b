package io.unico.sdk.capture

/** Built by Recreate3 over a [getCallingActivity] and the uploader it looks up. */
class finish(private val zipper: getCallingActivity, private val uploader: overridePendingTransition)
