/*
 * Keeps the top bar's settings behind read-only getters; each setter stores its value unchecked
 * and returns this same instance so calls chain.
 */
package io.unico.liveness.sdk.customization

/** Top bar of the liveness screen: close button colour, background alpha (0-100) and title. */
class ToolbarCustomization {
    private var closeButtonColorValue: Color = Color.ColorInt(android.graphics.Color.WHITE)
    private var backgroundAlphaValue: Int = 100
    /**
     * Empty by default; setTitleText replaces it as given.
     */
    private var titleTextValue: String = ""

    val closeButtonColor: Color get() = closeButtonColorValue
    val backgroundAlpha: Int get() = backgroundAlphaValue
    val titleText: String get() = titleTextValue

    fun setCloseButtonColor(color: Color) = apply { closeButtonColorValue = color }

    fun setBackgroundAlpha(alpha: Int) = apply { backgroundAlphaValue = alpha }

    fun setTitleText(text: String) = apply { titleTextValue = text }
}
