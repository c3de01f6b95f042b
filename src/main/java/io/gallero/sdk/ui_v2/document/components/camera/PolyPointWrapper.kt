/*
 * Turns one index of PolygonElement.points into an animatable float property, so a SpringAnimation
 * can drive a single coordinate.
 */
package io.gallero.sdk.ui_v2.document.components.camera

import androidx.dynamicanimation.animation.FloatPropertyCompat

/**
 * coordinate must be a valid index into points. With the default eight-float array, index 3 is the
 * y of the second corner.
 */
internal class PolyPointWrapper(private val coordinate: Int) : FloatPropertyCompat<PolygonElement>("coordinate$coordinate") {

    override fun getValue(polygonElement: PolygonElement): Float {
        return polygonElement.points[coordinate]
    }

    override fun setValue(polygonElement: PolygonElement, value: Float) {
        polygonElement.points[coordinate] = (value)
    }
}
