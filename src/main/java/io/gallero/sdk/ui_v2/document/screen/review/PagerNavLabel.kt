/*
 * Turns a point into a pager navigation label by using the point's toString text.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import android.graphics.PointF

val pagerNavLabel: (PointF) -> CharSequence = { it.toString() }
