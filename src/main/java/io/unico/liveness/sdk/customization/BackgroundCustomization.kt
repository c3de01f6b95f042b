/*
 * Keeps background colour and alpha behind read-only getters; setters store values and return this
 * instance for chaining.
 */
package io.unico.liveness.sdk.customization

/** Background around the face frame: colour and alpha (0-100). */
class BackgroundCustomization {
    private var backgroundColorValue: Color = Color.ColorInt(android.graphics.Color.WHITE)
    /**
     * Default 100 is full alpha; setters store values unchecked.
     */
    private var backgroundAlphaValue: Int = 100

    val backgroundColor: Color get() = backgroundColorValue
    val backgroundAlpha: Int get() = backgroundAlphaValue

    fun setBackgroundColor(color: Color) = apply { backgroundColorValue = color }

    fun setBackgroundAlpha(alpha: Int) = apply { backgroundAlphaValue = alpha }
}
