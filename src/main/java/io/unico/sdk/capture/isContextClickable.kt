/*
 * Gives one text that may be null; it takes no arguments.
 */
package io.unico.sdk.capture

interface isContextClickable {
    fun onUserClosedCameraManually(): String?
}
