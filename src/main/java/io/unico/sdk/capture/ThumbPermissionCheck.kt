/*
 * Passes the permission check exactly when PermissionState reports that it is granted.
 */
package io.unico.sdk.capture

internal class ThumbPermissionCheck(private val state: PermissionState) : PermissionCheck {
    override fun check(): Boolean = state.isGranted()
}
