/*
 * Asks the auto-snap extension, if one exists, to initialise its appearance.
 */
package io.gallero.sdk.ui_v2.document.components.camera

internal suspend fun progressAppearanceJob(
    autoSnapModule: AutoSnapPolygonExtension?,
) {
    autoSnapModule?.initAppearance()
}
