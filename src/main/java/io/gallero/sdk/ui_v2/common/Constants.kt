/*
 * Shared UI sizes in dp and durations in milliseconds, grouped under Constants.Ui; only the
 * numeric durations are compile-time constants.
 */
package io.gallero.sdk.ui_v2.common

import androidx.compose.ui.unit.dp

object Constants {

    object Ui {

        val hintContentSize = 32.dp

        val bottomSheetCornerRadius = 10.dp

        val finderBaseInset = 16.dp

        val actionBarHeight = 56.dp

        val actionBarSheetPadding = 16.dp

        val defaultCornerRadius = 4.dp

        val buttonMinHeight = 64.dp

        const val defaultClicksThrottleTimeMs = 300L

        const val shimmerAnimationDurationMs = 1000

        const val defaultDialogAppearanceDurationMs = 250
    }
}
