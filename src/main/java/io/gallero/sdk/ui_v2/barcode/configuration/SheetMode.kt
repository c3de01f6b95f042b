/*
 * Selects how the barcode screen's mode is presented, and serializes each choice as its constant
 * name.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

/**
 * Chooses if you want the current mode displayed as a collapsible sheet or an expandable button.
 */
enum class SheetMode {
    /**
     * Displays the mode as an expandable button.
     */
    BUTTON,
    /**
     * Displays the mode as a collapsible sheet at the bottom.
     */
    COLLAPSED_SHEET;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)
    }
}
