/*
 * Color helpers: HSV-based brightness scaling, resolving color resources against the context
 * theme, tinting view backgrounds, and parsing color strings with or without a leading '#' into
 * color ints or SRC_ATOP color filters.
 */
package app.briletia.core.extensions

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View

import androidx.annotation.CheckResult
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

@CheckResult
@ColorInt
fun darkenColor(@ColorInt color: Int, value: Float = 0.8f): Int {
    val hsv = FloatArray(3)
    Color.colorToHSV(color, hsv)
    hsv[2] = hsv[2] * value
    return Color.HSVToColor(hsv)
}

@CheckResult
@ColorInt
fun lighterColor(@ColorInt color: Int, value: Float = 1.8f): Int {
    val hsv = FloatArray(3)
    Color.colorToHSV(color, hsv)
    hsv[2] = hsv[2] * value
    return Color.HSVToColor(hsv)
}

@CheckResult
@ColorInt
fun Context.color(@ColorRes colorResId: Int): Int {
    return ResourcesCompat.getColor(
        resources,
        colorResId, theme
    )
}

@CheckResult
@ColorInt
fun View.color(@ColorRes colorResId: Int): Int {
    return context.color(colorResId)
}

@CheckResult
@ColorInt
fun Context.colorCompat(@ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(this, colorRes)
}

fun View.backgroundColor(
    @ColorInt colorInt: Int,
    tintMode: PorterDuff.Mode = PorterDuff.Mode.SRC_ATOP,
) {
    // Does nothing when the view has no background drawable.
    if (background != null) {
        background.setTintMode(tintMode)
        background.setTint(colorInt)
    }
}

/**
 * Prepends '#' only when missing, so "FF0000" becomes "#FF0000" and "#FF0000" is returned as is.
 */
fun String.sanitizeColorString() = run {
    if (startsWith("#", true)) this
    else "#${this}"
}

fun String.toColor() = Color.parseColor(sanitizeColorString())
/**
 * "#RRGGBB" (7 chars) gets a forced ff alpha, e.g. "#00FF00" gives 0xFF00FF00; "#AARRGGBB" (9
 * chars) is used as is; other lengths, a missing '#' or an empty string throw
 * IllegalArgumentException, and non-hex digits throw NumberFormatException from toLong.
 */
fun String.toHexColor(): Int {
    require(!this.isEmpty() && this[0] == '#') { "Unknown color" }
    val value = this.substring(1).toLong(16)
    return when (this.length) {
        7 -> (0x00000000ff000000 or value).toInt()
        9 -> value.toInt()
        else -> throw IllegalArgumentException("Unknown color: $this")
    }
}

fun String.toColorFilter() = PorterDuffColorFilter(this.toColor(), PorterDuff.Mode.SRC_ATOP)
