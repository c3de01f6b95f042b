/*
 * Turns a point into a label by using the point's own toString text.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import android.graphics.PointF

val onePageDataLabel: (PointF) -> CharSequence = { it.toString() }
