/*
 * Converts the SDK's CaptureColors into the liveness library's UICustomization. Each colour int is
 * wrapped by a private extension, and sizes, positions and alpha values are fixed constants.
 */
package io.unico.sdk.capture

import io.unico.liveness.sdk.customization.BackgroundCustomization
import io.unico.liveness.sdk.customization.CenterHintCustomization
import io.unico.liveness.sdk.customization.Color
import io.unico.liveness.sdk.customization.FaceFrameCustomization
import io.unico.liveness.sdk.customization.HintAnimation
import io.unico.liveness.sdk.customization.ToolbarCustomization
import io.unico.liveness.sdk.customization.UICustomization
import io.unico.liveness.sdk.customization.VersionLabelCustomization

class UICustomizationMapper {

    /**
     * Wraps a plain colour int in Color.ColorInt, the type that every colour setter below expects.
     */
    private fun Int.mapToLiveness(): Color.ColorInt {
        return Color.ColorInt(this)
    }

    fun toUICustomization(colors: CaptureColors): UICustomization {
        // The sections are passed by position, so their order must match the UICustomization
        // constructor's parameters.
        val customization = UICustomization(

            ToolbarCustomization().apply {
                setCloseButtonColor(colors.closeButtonColor().mapToLiveness())
                // Background alpha 0 plus an empty title means the toolbar shows no background
                // tint and no title text.
                setBackgroundAlpha(0)
                setTitleText("")
            },

            CenterHintCustomization().apply {
                setTextColor(colors.textColor().mapToLiveness())
                setVerticalPosition(50)
                // Background colour of the centre hint
                setBackgroundColor(
                    (CaptureColors.dispatch(
                        arrayOf<Any?>(colors),
                        -1791713226,
                        1791713226,
                        System.identityHashCode(colors)
                    ) as Int).mapToLiveness()
                )
                setBackgroundOpacity(50)
                setTextAlpha(100)
            },

            HintAnimation(),

            FaceFrameCustomization().apply {
                // Two stroke colours, one for the not-aligned state and one for the aligned state,
                // each taken from the matching CaptureColors getter.
                setStrokeFaceNotAlignedColor(
                    colors.faceNotAlignedColor().mapToLiveness()
                )
                setStrokeFaceAlignedColor(colors.faceAlignedColor().mapToLiveness())
            },

            VersionLabelCustomization().apply {
                setTextSize(12)
                // The version label reuses backgroundColor for its text, at alpha 20 against 100
                // for the background itself.
                setTextColor(colors.backgroundColor().mapToLiveness())
                setTextAlpha(20)
            },

            BackgroundCustomization().apply {
                setBackgroundColor(colors.backgroundColor().mapToLiveness())
                setBackgroundAlpha(100)
            },
        )

        return customization
    }
}
