/*
 * A straight line found by edge detection, from start to end (image coordinates 0..1).
 */
package io.gallero.sdk.core.contourdetector

import android.graphics.PointF

data class Line2D(val start: PointF, val end: PointF)
