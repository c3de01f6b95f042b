/*
 * Mutable state for one overlay polygon: visibility and highlight flags, two styles, the detected
 * corners, and flat coordinate arrays that the spring animators move.
 */
package io.gallero.sdk.ui_v2.document.components.camera

import android.graphics.PointF
import androidx.dynamicanimation.animation.SpringAnimation

internal class PolygonElement(defaultStyle: PolygonStyle) {
    var shouldDrawPolygon = false
    var shouldHighlight = false
    var okStyle = defaultStyle
    var notOkStyle = defaultStyle
    /** The style the outline is drawn with now: the ok or the not-ok one of the last detection. */
    var paint = defaultStyle
    var polygon: List<PointF> = emptyList()
    /**
     * Each call builds a new array, so points and animationPoints never share storage. Its four
     * x,y pairs form the unit square.
     */
    fun getDefaultArray(): FloatArray = floatArrayOf(0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f)
    var points: FloatArray = getDefaultArray()
    var animationPoints: FloatArray = getDefaultArray()
    var animators: List<SpringAnimation> = emptyList()
    /**
     * Flags, styles and animators are left unchanged.
     */
    fun resetPoints() {
        points = getDefaultArray()
        animationPoints = getDefaultArray()
        polygon = emptyList()
    }
}
