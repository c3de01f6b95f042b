package io.unico.sdk.capture

/** What Recreate3 makes (recreate registers it under this type) over a [finish]. */
class finishAndRemoveTask(private val action: finish)
