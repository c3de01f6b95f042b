/*
 * Keeps the version label's size, colour and alpha behind read-only getters; each setter stores
 * its value and returns this instance for chaining.
 */
package io.unico.liveness.sdk.customization

/** The SDK version label: text size (sp), colour and alpha (0-100). */
class VersionLabelCustomization {
    /**
     * Default 12; sizes are stored without checks.
     */
    private var textSizeValue: Int = 12
    private var textColorValue: Color = Color.ColorInt(android.graphics.Color.WHITE)
    private var textAlphaValue: Int = 100

    val textSize: Int get() = textSizeValue
    val textColor: Color get() = textColorValue
    val textAlpha: Int get() = textAlphaValue

    fun setTextSize(size: Int) = apply { textSizeValue = size }

    fun setTextColor(color: Color) = apply { textColorValue = color }

    fun setTextAlpha(alpha: Int) = apply { textAlphaValue = alpha }
}
