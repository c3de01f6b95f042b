/*
 * Holds the fixed string keys and words used to look up view properties, such as size, padding,
 * margin, border, background, image source and font, along with alignment words like start, center
 * and bottom. Every value is a compile-time constant, so it is inlined where it is used and cannot
 * change at run time.
 */
package com.webengage.personalization.utils

class Properties {
    /**
     * Because the companion object is named View, callers can write either Properties.Width or
     * Properties.View.Width. Matching is exact and case-sensitive, so a key must equal the literal
     * string here.
     */
    companion object View {
        const val LayoutPosition = "pos"

        const val Width = "wd"
        const val Height = "ht"

        /**
         * The padding keys are full words, while most margin keys are short codes. Each side
         * therefore has to be looked up with its own constant, not built from a shared prefix.
         */
        const val Padding = "padding"
        const val PaddingBottom = "paddingBottom"
        const val PaddingLeft = "paddingLeft"
        const val PaddingRight = "paddingRight"
        const val PaddingTop = "paddingTop"
        const val PaddingStart = "paddingStart"
        const val PaddingEnd = "paddingEnd"

        const val Margin = "margin"
        const val MarginBottom = "mb"
        const val MarginLeft = "ml"
        const val MarginRight = "mr"
        const val MarginTop = "mt"
        const val MarginStart = "marginStart"
        const val MarginEnd = "marginEnd"

        const val Weight = "weight"

        const val BorderWidth = "bw"
        const val BorderColor = "bc"
        const val CornerRadius = "cr"

        const val Alpha = "alpha"

        const val Shadow = "shdw"
        const val Background = "bg"

        const val ACTION_URL = "aUrl"

        /**
         * These are lowercase words rather than the short codes above, so they do not collide with
         * any key in this object.
         */
        const val START = "start"
        const val END = "end"
        const val TOP = "top"
        const val BOTTOM = "bottom"
        const val LEFT = "left"
        const val CENTER = "center"
        const val CENTER_HORIZONTAL = "center_horizontal"
        const val CENTER_VERTICAL = "center_vertical"
        const val RIGHT = "right"

        const val SCALE_TYPE = "st"
        const val SRC = "src"
        const val FONT_NAME = "af"
    }
}
