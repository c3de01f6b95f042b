/*
 * Tints an ImageView through a color filter, from either a color int or a color resource resolved
 * with the context theme via View.color.
 */
package app.briletia.core.extensions

import android.graphics.PorterDuff
import android.widget.ImageView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes

fun ImageView.tintColor(@ColorInt colorInt: Int, tintMode: PorterDuff.Mode = PorterDuff.Mode.SRC_ATOP) {
    setColorFilter(colorInt, tintMode)
}

fun ImageView.tintColorResource(@ColorRes colorResId: Int, tintMode: PorterDuff.Mode = PorterDuff.Mode.SRC_ATOP) {
    tintColor(color(colorResId), tintMode)
}
