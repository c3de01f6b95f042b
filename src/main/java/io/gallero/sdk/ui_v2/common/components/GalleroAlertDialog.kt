/*
 * Draws a configurable alert dialog in Compose. GalleroAlert passes its config to DialogSkeleton,
 * which clips a column to rounded corners and places the title and subtitle section on top. Below
 * that it adds a divider and a button section, but only when the ok or cancel button is visible.
 * ButtonsSection picks a side-by-side two-button row or a stacked three-button column, depending
 * on whether the action button is visible. Semantic traversal indices give accessibility focus the
 * order title, subtitle, then buttons.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.focused
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.GalleroAlertDialog
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * Maximum lines for dialog title and subtitle.
 */
private val dialogSubtitleMaxLines = 5

/**
 * The title is capped at two lines and ellipsized past that.
 */
private val dialogTitleMaxLines = 2

/**
 * Applied on every side of both the top section and the button section.
 */
private val dialogPadding = 16.dp
/**
 * Only a minimum, because heightIn lets the zone grow: three stacked buttons need 3×48 + 2×8 =
 * 160dp, plus 32dp of padding, which gives 192dp.
 */
private val bottomZoneHeight = 72.dp
/**
 * Thickness of the Spacer drawn as a divider between the text and the buttons.
 */
private val bottomZoneDividerHeight = 1.dp

/**
 * Drawn even when the title or subtitle is hidden.
 */
private val titleSubtitleSpacer = 6.dp
private val buttonSpacer = 8.dp

/**
 * Height for all dialog buttons.
 */
private val buttonHeight = 48.dp

/**
 * Clips the dialog's outer column, so child backgrounds follow the rounded corners.
 */
private val roundedCornersShape = RoundedCornerShape(Constants.Ui.defaultCornerRadius)

/**
 * Config used only by the previews and changed in place through apply. PreviewTwoButtonAlert sets
 * actionButton.visible on this same object.
 */
private val dialogConfig = GalleroAlertDialog.default().apply {
    title.text = "Alert title?"
    okButton.text = "Yes, alert title"
    actionButton.visible = true
    actionButton.text = "Alert and rofl, lol"
    actionButton.foreground.color = GalleroColor(Color.Black)
    cancelButton.text = "Cancel"
    cancelButton.visible = true
    cancelButton.foreground.color = GalleroColor(Color.Black)
}

/**
 * The action button is visible in dialogConfig, so ButtonsSection takes the stacked three-button
 * path.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewThreeButtonAlert() {
    GalleroAlert(
        config = dialogConfig,
        okClick = {},
        cancelClick = {},
    )
}

@Preview(showBackground = true)
@Composable
private fun PreviewTwoButtonAlert() {
    // Hiding the action button makes ButtonsSection choose the side-by-side two-button row.
    dialogConfig.actionButton.visible = false
    GalleroAlert(
        config = dialogConfig,
        okClick = {},
        cancelClick = {},
    )
}

/**
 * Public entry point. The action button is optional, so actionClick defaults to a no-op because
 * only the three-button layout calls it. fillMaxWidth is applied again inside, so the dialog fills
 * its width even when the caller passes a different modifier.
 */
@Composable
fun GalleroAlert(
    modifier: Modifier = Modifier.fillMaxWidth(),
    config: GalleroAlertDialog,
    okClick: () -> Unit,
    actionClick: () -> Unit = {},
    cancelClick: () -> Unit,
) {
    // The divider takes its colour from config.dividerColor.
    DialogSkeleton(
        modifier = modifier.fillMaxWidth(),
        cancelButton = config.cancelButton,
        okButton = config.okButton,
        topContent = { topModifier -> TopSection(modifier = topModifier, config) },
        bottomContent = { buttonsModifier ->
            ButtonsSection(
                buttonsModifier,
                config,
                okClick,
                actionClick,
                cancelClick,
            )
        }, color = config.dividerColor
    )
}

/**
 * Receives only the cancel and ok configs, and uses them just to decide whether a bottom zone
 * exists. If only the action button is visible, neither the divider nor any button is composed.
 */
@Composable
private fun DialogSkeleton(
    modifier: Modifier = Modifier,
    cancelButton: ButtonConfiguration,
    okButton: ButtonConfiguration,
    topContent: @Composable (Modifier) -> Unit,
    bottomContent: @Composable (Modifier) -> Unit,
    color: GalleroColor
) {
    Column(
        modifier = modifier.clip(roundedCornersShape),
        verticalArrangement = Arrangement.Top
    ) {
        // The top content gets a modifier with full width and the padding already applied, and
        // decides itself where to attach it.
        topContent.invoke(
            Modifier
                .fillMaxWidth()
                .padding(dialogPadding)
        )

        // If both the cancel and ok buttons are hidden, the dialog ends after the text section
        // with no divider.
        if (cancelButton.visible || okButton.visible) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(bottomZoneDividerHeight)
                    .background(color.colorOrPalette())
            )

            // The button content receives the minimum height, full width and padding, and uses
            // them as its root modifier.
            bottomContent(
                Modifier
                    .heightIn(min = bottomZoneHeight)
                    .fillMaxWidth()
                    .padding(dialogPadding)
            )
        }
    }
}

@Composable
private fun TopSection(modifier: Modifier, dialog: GalleroAlertDialog) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (dialog.title.visible) {
            // textValue turns the title config into the string that is both displayed and used as
            // its content description.
            val dialogTitle = textValue(value = dialog.title)
            // With softWrap set to true, lines break at the available width; maxLines then
            // caps them and the overflow is ellipsized.
            Text(
                text = dialogTitle,
                modifier = Modifier.semantics(mergeDescendants = false) {
                    // Index 0 puts the title first in accessibility traversal, and the focused
                    // flag marks it as the focused node.
                    traversalIndex = 0f
                    this.focused = true
                    contentDescription = dialogTitle
                },
                color = dialog.title.color.colorOrPalette(),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                softWrap = true,
                maxLines = dialogTitleMaxLines,
                style = withShadow(
                    LocalGalleroTheme.current.typography.subtitle2,
                    dialog.title
                )
            )
        }
        Spacer(modifier = Modifier.height(titleSubtitleSpacer))
        if (dialog.subtitle.visible) {
            val dialogSubtitle = textValue(value = dialog.subtitle)
            // The subtitle follows the same layout rules as the title, but allows five lines and
            // uses the body2 style.
            Text(
                text = dialogSubtitle,
                modifier = Modifier.semantics(mergeDescendants = false) {
                    // 0.1 places the subtitle after the title and before the buttons, which start
                    // at 0.3.
                    traversalIndex = 0.1f
                    this.contentDescription = dialogSubtitle
                },
                color = dialog.subtitle.color.colorOrPalette(),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                softWrap = true,
                maxLines = dialogSubtitleMaxLines,
                style = withShadow(
                    LocalGalleroTheme.current.typography.body2,
                    dialog.subtitle
                )
            )
        }
    }
}

@Composable
private fun ButtonsSection(
    modifier: Modifier,
    dialog: GalleroAlertDialog,
    okClick: () -> Unit,
    actionClick: () -> Unit,
    cancelClick: () -> Unit,
) {
    // Only the action button's visibility chooses the layout. The ok and cancel visibility flags
    // are left to GalleroButton's own config.
    if (dialog.actionButton.visible) {
        ThreeButtonsSection(modifier, dialog, okClick, actionClick, cancelClick)
    } else {
        TwoButtonsSection(modifier, dialog, okClick, cancelClick)
    }
}


@Composable
private fun TwoButtonsSection(
    modifier: Modifier,
    dialog: GalleroAlertDialog,
    okClick: () -> Unit,
    cancelClick: () -> Unit,
) {
    // Both buttons have weight 1f, so they share the row equally. For a row of content width W,
    // each button is (W − 8dp) / 2 wide.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        GalleroButton(
            modifier = Modifier
                .weight(1f)
                .height(buttonHeight)
                .semantics(mergeDescendants = false) {
                    // In this row, cancel is on the left and is reached before ok (0.3, then 0.4).
                    traversalIndex = 0.3f
                },
            config = dialog.cancelButton,
            onClick = cancelClick
        )

        Spacer(modifier = Modifier.width(buttonSpacer))

        GalleroButton(
            modifier = Modifier
                .weight(1f)
                .height(buttonHeight)
                .semantics(mergeDescendants = false) {
                    traversalIndex = 0.4f
                },
            config = dialog.okButton,
            onClick = okClick
        )
    }

}

/**
 * Buttons are stacked at full width in the order ok, action, cancel. This is the reverse of the
 * two-button row, where cancel comes first.
 */
@Composable
private fun ThreeButtonsSection(
    modifier: Modifier,
    dialog: GalleroAlertDialog,
    okClick: () -> Unit,
    actionClick: () -> Unit,
    cancelClick: () -> Unit,
) {
    Column(modifier, Arrangement.Center, Alignment.CenterHorizontally) {
        GalleroButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(buttonHeight)
                .semantics(mergeDescendants = false) {
                    // Traversal follows the visual order from top to bottom: ok 0.3, action 0.4,
                    // cancel 0.5.
                    traversalIndex = 0.3f
                },
            config = dialog.okButton,
            onClick = okClick
        )

        Spacer(modifier = Modifier.height(buttonSpacer))

        GalleroButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(buttonHeight)
                .semantics(mergeDescendants = false) {
                    traversalIndex = 0.4f
                },
            config = dialog.actionButton,
            onClick = actionClick
        )

        Spacer(modifier = Modifier.height(buttonSpacer))

        GalleroButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(buttonHeight)
                .semantics(mergeDescendants = false) {
                    traversalIndex = 0.5f
                },
            config = dialog.cancelButton,
            onClick = cancelClick
        )
    }

}
