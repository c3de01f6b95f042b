/*
 * Orientation lock of a screen as the JSON configuration names it.
 */
package io.gallero.sdk.ui.configuration.json

enum class JsonOrientationLockMode {
    NONE,
    PORTRAIT,
    LANDSCAPE,
}
