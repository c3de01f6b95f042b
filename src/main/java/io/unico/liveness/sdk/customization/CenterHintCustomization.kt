/*
 * Keeps the centre hint's five settings in private fields behind read-only getters; each setter
 * writes one field and returns this instance via apply, so calls chain, e.g.
 * setTextColor(c).setVerticalPosition(30).
 */
package io.unico.liveness.sdk.customization

/** The hint shown in the middle of the liveness screen: text colour/alpha, background colour/opacity, position (%). */
class CenterHintCustomization {
    private var textColorValue: Color = Color.ColorInt(android.graphics.Color.WHITE)
    /**
     * Default 50 places the hint halfway; any Int is stored as given, with no range check.
     */
    private var verticalPositionValue: Int = 50
    private var backgroundColorValue: Color = Color.ColorInt(android.graphics.Color.BLACK)
    /**
     * Background opacity defaults to half, separate from textAlpha's full 100.
     */
    private var backgroundOpacityValue: Int = 50
    private var textAlphaValue: Int = 100

    val textColor: Color get() = textColorValue
    val verticalPosition: Int get() = verticalPositionValue
    val backgroundColor: Color get() = backgroundColorValue
    val backgroundOpacity: Int get() = backgroundOpacityValue
    val textAlpha: Int get() = textAlphaValue

    fun setTextColor(color: Color) = apply { textColorValue = color }

    fun setVerticalPosition(percent: Int) = apply { verticalPositionValue = percent }

    fun setBackgroundColor(color: Color) = apply { backgroundColorValue = color }

    fun setBackgroundOpacity(opacity: Int) = apply { backgroundOpacityValue = opacity }

    fun setTextAlpha(alpha: Int) = apply { textAlphaValue = alpha }
}
