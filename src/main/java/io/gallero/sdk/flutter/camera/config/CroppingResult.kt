/*
 * Pairs a polygon of PointF corners with the rotationTimesCw count; both stay read-only once
 * constructed.
 */
package io.gallero.sdk.flutter.camera.config

import android.graphics.PointF

class CroppingResult(
    val polygon: List<PointF>,
    val rotationTimesCw: Int
)
