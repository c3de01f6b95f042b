/*
 * Wraps the string from clickable.onUserClosedCameraManually in a dispatchSetPressed, using an
 * empty string when that string is null.
 */
@file:JvmName("setLongClickable")

package io.unico.sdk.capture

fun onSystemClosedCameraTimeoutSession(clickable: isContextClickable): dispatchSetPressed {
    val key = clickable.onUserClosedCameraManually() ?: ""
    return dispatchSetPressed(key)
}
