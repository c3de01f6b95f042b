/*
 * Turns a point into a label for the pager by using the point's toString text.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import android.graphics.PointF

val pagerDataLabel: (PointF) -> CharSequence = { it.toString() }
