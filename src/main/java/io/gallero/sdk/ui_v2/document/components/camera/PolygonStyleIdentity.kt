/*
 * Returns the given polygon style unchanged, as a no-op style transform.
 */
package io.gallero.sdk.ui_v2.document.components.camera

internal object PolygonStyleIdentity : (PolygonStyle) -> PolygonStyle {
    override fun invoke(it: PolygonStyle): PolygonStyle = it
}
