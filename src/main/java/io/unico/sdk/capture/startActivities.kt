/*
 * Passes the menu through the wrapped startIntentSenderForResult when the onRestoreInstanceState
 * check returns true, and otherwise returns it unchanged.
 */
package io.unico.sdk.capture

class startActivities(
    private val onUserClosedCameraManually: startIntentSenderForResult
) {

    fun onErrorAcessoBio(menu: unregisterForContextMenu): openContextMenu =
        if (onRestoreInstanceState.onErrorAcessoBio.AcessoBioListener()) {
            onUserClosedCameraManually.onUserClosedCameraManually(menu)
        } else {
            menu
        }
}
