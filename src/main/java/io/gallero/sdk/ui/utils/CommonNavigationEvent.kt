/*
 * Navigation events shared by every v1 screen: the user cancelled, or the licence is not valid.
 */
package io.gallero.sdk.ui.utils

sealed class CommonNavigationEvent : Event {
    object Cancel : CommonNavigationEvent()
    object InvalidLicense : CommonNavigationEvent()
}
