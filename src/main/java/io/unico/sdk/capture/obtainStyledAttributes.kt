package io.unico.sdk.capture

/** An entry of a showLockTaskEscapeMessage's item, extra and footer lists: it gives its map form. */
interface obtainStyledAttributes {
    fun onUserClosedCameraManually(): Map<String, Any?>
}
