/*
 * Turns a point into a navigation label by using the point's toString text.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import android.graphics.PointF

val onePageNavLabel: (PointF) -> CharSequence = { it.toString() }
