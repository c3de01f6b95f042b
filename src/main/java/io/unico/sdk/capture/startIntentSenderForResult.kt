package io.unico.sdk.capture

/** Turns a request payload into the one startActivities sends while its flag is on. */
interface startIntentSenderForResult {
    fun onUserClosedCameraManually(menu: unregisterForContextMenu): openContextMenu
}
