/*
 * Wraps a color string that is either hex or a theme reference starting with "?", and converts it
 * to ARGB or RGBA text, an Android color int or a Compose color. The String constructor stores its
 * input unchanged unless it has nine characters and isArgb is false, in which case it is reordered
 * to ARGB. colorOrPalette resolves hex through toAndroid and resolves references through
 * LocalGalleroTheme. Both methods fill a Compose color cache that is skipped when parcelling, so a
 * restored instance rebuilds it on first use. toJson emits RGBA, the order StyledText reads back.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * A color class that provides a multi platform way to store colors by its hex string.
 * Marked as parcelable, so it can be easily passed over fragment/activity arguments.
 * Can be initialized with a reference color value of a loaded theme.
 * Or used as wrap for a hex color string or integer - So it can be easily convert it to a compose color or android color anywhere.
 */
@Stable
@Parcelize
public data class GalleroColor internal constructor(
    private val value: String,
) : Parcelable {

    /**
     * Holds the string conversions used by the constructors and toRgba. colorToString masks the
     * int to 32 unsigned bits and prints eight uppercase hex digits, so -1 becomes "#FFFFFFFF".
     */
    internal companion object {

        /**
         * Converts a rgba color string to its argb color string equivalent
         */
        private fun rgbaToArgb(color: String): String {
            var result = color
            // Only "#RRGGBBAA" is rewritten: the last two digits move to the front, so "#FF000080"
            // becomes "#80FF0000".
            if (color.isColorWithAlpha) {
                val alpha: String = color.substring(7)
                val rgb = color.substring(startIndex = 1, endIndex = 7)
                result = "#$alpha$rgb"
            }
            return result
        }

        /**
         * Converts a argb color string to its rgba color string equivalent
         */
        private fun argbToRgba(color: String): String {
            var result = color
            // Moves the two digits after "#" to the end, so "#80FF0000" becomes "#FF000080".
            if (color.isColorWithAlpha) {
                val rgb: String = color.substring(3)
                val alpha = color.substring(startIndex = 1, endIndex = 3)
                result = "#$rgb$alpha"
            }
            return result
        }

        /**
         * Converts a color integer into its string hex representation
         */
        private fun colorToString(color: Int): String = "#%08X".format(0xFFFFFFFFL and color.toLong())
    }

    /**
     * Initializes the class instance with argb or rgba color hex string format
     *
     * @param color as string of argb or rgba hex
     * @param isArgb set to true if the color format is in argb (default) or rgba
     */
    public constructor(color: String, isArgb: Boolean = true) : this(value = if (color.isColorWithAlpha && !isArgb) rgbaToArgb(color) else color)

    /**
     * Initializes the class instance with an integer
     *
     * @param color to be converted to hex argb string format automatically
     */
    public constructor(color: Int) : this(value = colorToString(color))

    /**
     * Initializes the class instance with compose color
     */
    constructor(color: Color) : this(value = colorToString(color.toArgb()))

    /** internal instance cache */
    @IgnoredOnParcel
    private var color: Color? = null

    /**
     * Checks whether the internal value is a color in hex format
     */
    private val isColorHex: Boolean
        get() = value.isColor

    /**
     * Checks whether the internal value is a reference to a color from an external gallero color theme.
     * These values starts with a "?"
     */
    private val isReference: Boolean
        get() = value.startsWith("?")

    /**
     * Returns the internal compose color instance or creates a new one with the internal string color hex or referenced theme color.
     */
    @Composable
    @ReadOnlyComposable
    public fun colorOrPalette(): Color {
        // Later calls return the first resolved hex value, while references read the theme on each
        // call. The cache is declared outside the primary constructor, so it takes no part in
        // equals or hashCode.
        if (!isReference) color?.let {
            return it
        }
        return when {
            // Hex strings go through toAndroid, so a seven-character value comes out opaque.
            isColorHex -> {
                val argb = toAndroid().let { Color(it) }
                this@GalleroColor.color = argb
                argb
            }
            // References are looked up by their full "?"-prefixed string in the theme of the
            // current composition, and the result is cached.
            isReference -> {
                LocalGalleroTheme.current.getColorBy(value).also {
                    this@GalleroColor.color = it
                }
            }
            else -> {
                // A string that is neither hex-shaped nor a reference fails here.
                throw IllegalArgumentException("Invalid color string: $value")
            }
        }
    }

    /**
     * Whether the internal composed color is transparent or not.
     */
    @Composable
    @ReadOnlyComposable
    public fun isTransparent(): Boolean = colorOrPalette().alpha == 0.0f

    /**
     * Returns the equivalent integer color
     */
    public fun toAndroid(): Int =
        when {
            // A cached color takes precedence, so a reference already resolved by colorOrPalette
            // converts here too. An unresolved reference falls through to the exception.
            color != null -> color!!.toArgb()
            // parseColor accepts "#RRGGBB" and "#AARRGGBB", which matches the stored ARGB order.
            isColorHex -> android.graphics.Color.parseColor(value).also {
                color = Color(it)
            }
            else -> {
                throw IllegalArgumentException("Invalid color string: $value")
            }
        }

    /**
     * This is the internal value that holds the color in argb string hex format
     */
    public fun toArgb(): String = value

    /**
     * This is the equivalent rgba string hex format as json string.
     */
    public fun toJson(): String = toRgba()

    /**
     * This is the equivalent rgba string hex format.
     */
    public fun toRgba(): String =
        when {
            // Only nine-character hex is reordered. "#RRGGBB" and references are returned as
            // stored.
            isColorHex -> {
                argbToRgba(value)
            }
            else -> {
                value
            }
        }

    /**
     * Prints only the stored string, never the cached Compose color.
     */
    override fun toString(): String = "GalleroColor(value=$value)"
}
