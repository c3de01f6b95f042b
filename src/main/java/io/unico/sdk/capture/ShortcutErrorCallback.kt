package io.unico.sdk.capture

/**
 * Calls [onKeyShortcut.onUserClosedCameraManually] on [keyShortcut] when invoked.
 *
 * @property keyShortcut Shortcut whose camera is closed
 */
internal class ShortcutErrorCallback(private val keyShortcut: onKeyShortcut) :
    () -> Unit {

    override fun invoke() { keyShortcut.onUserClosedCameraManually() }
}
