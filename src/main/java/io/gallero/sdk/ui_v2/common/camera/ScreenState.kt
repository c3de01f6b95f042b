/*
 * Two-valued visibility state for screen content: either hidden or shown.
 */
package io.gallero.sdk.ui_v2.common.camera

sealed interface ScreenState {
    data object Hidden : ScreenState
    data object Shown : ScreenState
}
