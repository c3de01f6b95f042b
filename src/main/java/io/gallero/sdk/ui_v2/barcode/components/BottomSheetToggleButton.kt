/*
 * Draws a round icon button centred near the bottom of a full-width strip of fixed height, with a
 * count badge on its top-left corner when the count is above zero. The config sets whether it
 * shows and supplies four colours, each resolved through colorOrPalette. The count is read from
 * Compose State, so the badge redraws whenever that value changes. Clicks go straight to onClick,
 * and the two previews show a one-digit and a two-digit count.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import io.gallero.sdk.ui_v2.barcode.common.R
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.common.BadgedButton
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme

private val buttonSize = 66.dp
private val buttonBottomPadding = 40.dp

/**
 * The button sits on the strip's 40dp bottom padding, which leaves 130 - 40 - 66 = 24dp of space
 * above it.
 */
internal val bottomSheetToggleButtonLayoutHeight = 130.dp

@Composable
fun BottomSheetToggleButton(
    modifier: Modifier = Modifier,
    config: BadgedButton,
    counter: State<Int>,
    onClick: () -> Unit,
) {
    // BottomCenter alignment places the inner Box just above the bottom padding.
    Box(
        modifier =
        modifier.fillMaxWidth().height(bottomSheetToggleButtonLayoutHeight)
            .padding(bottom = buttonBottomPadding),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // The inner Box wraps only the button, so the badge's TopStart alignment is measured
        // against the button's bounds and not the whole strip.
        Box {
            // When hidden, neither the button nor the badge is drawn, but the strip still takes
            // its full height.
            if (config.visible) {
                IconButton(onClick = onClick,
                    modifier = Modifier
                        .size(buttonSize)
                        .clip(CircleShape)
                        .background(config.backgroundColor.colorOrPalette(), CircleShape),
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_bottom_sheet_toggle_icon),
                        tint = config.foregroundColor.colorOrPalette(),
                        contentDescription = null
                    )
                }

                // Badge with the current count; wider counts use an oval instead of a circle
                if (counter.value > 0) {
                    // A count of 7 gets CircleShape, while 10 or 33 get OvalShape. The 6.5dp side
                    // padding lets the badge grow wider as digits are added.
                    val shape = if (counter.value <= 9) CircleShape else OvalShape
                    Box(
                        modifier = Modifier
                            .clip(shape)
                            .background(config.badgeBackgroundColor.colorOrPalette(), shape)
                            .padding(horizontal = 6.5.dp)
                            .align(Alignment.TopStart),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            color = config.badgeForegroundColor.colorOrPalette(),
                            style = LocalGalleroTheme.current.typography.h3,
                            text = "${counter.value}",
                            maxLines = 1,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Fifty-percent corners give a pill shape with fully rounded ends at any width.
 */
private val OvalShape = RoundedCornerShape(50)

@Preview(backgroundColor = 0xFFC3C3C3, showBackground = true)
@Composable
private fun BottomSheetToggleButtonPreview() {
    val config = MultipleScanningMode().sheet.listButton
    val counter = remember { mutableStateOf(7) }
    BottomSheetToggleButton(
        config = config,
        counter = counter,
        onClick = {},
    )
}

@Preview(backgroundColor = 0xFFC3C3C3, showBackground = true)
@Composable
private fun BottomSheetToggleButtonPreviewBigCount() {
    val config = MultipleScanningMode().sheet.listButton
    // A count of 33 has two digits, so this preview takes the OvalShape branch.
    val counter = remember { mutableStateOf(33) }
    BottomSheetToggleButton(
        config = config,
        counter = counter,
        onClick = {},
    )
}
