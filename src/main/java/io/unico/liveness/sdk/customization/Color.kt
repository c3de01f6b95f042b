package io.unico.liveness.sdk.customization

/** A colour of the liveness screens' customization. */
sealed class Color {
    /** A packed ARGB colour value. */
    data class ColorInt(@androidx.annotation.ColorInt val color: Int) : Color()
}
