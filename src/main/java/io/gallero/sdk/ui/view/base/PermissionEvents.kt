/*
 * Events of the camera permission flow: ask the system, or send the user to the app's settings.
 */
package io.gallero.sdk.ui.view.base

import io.gallero.sdk.ui.utils.Event

sealed class PermissionEvents : Event {
    object RequestCameraPermission : PermissionEvents()
    object ShowCameraPermissionSetting : PermissionEvents()
}
