package io.unico.sdk.capture

/** The header part of a showLockTaskEscapeMessage: it gives its map form (put under the header key). */
interface requestDragAndDropPermissions {
    fun onSystemClosedCameraTimeoutSession(): Map<String, Any?>
}
