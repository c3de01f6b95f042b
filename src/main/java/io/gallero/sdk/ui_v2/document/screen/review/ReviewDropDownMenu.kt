/*
 * Renders the review screen's overflow menu with two entries, reorder pages and delete all, styled
 * from a ReviewMorePopupMenu configuration. The caller owns the expanded state. The menu reads
 * that state to decide whether to show itself, and writes false on dismissal or on any item click
 * before forwarding the matching ReviewUiAction through onUiAction. A private helper draws each
 * entry: it shows the icon and title only when the configuration marks them visible, and exposes
 * the whole row to accessibility as a button.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.PopupMenuItem
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue
import io.gallero.sdk.ui_v2.document.R
import io.gallero.sdk.ui_v2.document.configuration.ReviewMorePopupMenu
import io.gallero.sdk.ui_v2.document.utils.GalleroDocumentPreview

@Composable
fun ReviewDropDownMenu(modifier: Modifier = Modifier,
                       config: ReviewMorePopupMenu,
                       offset: Offset,
                       expanded: MutableState<Boolean>,
                       onUiAction: (ReviewUiAction) -> Unit) {

    // Density converts the pixel-based Offset into the dp units DropdownMenu expects; at density
    // 2, an x of 48px becomes 24dp.
    val density = LocalDensity.current

    DropdownMenu(
        expanded = expanded.value,
        onDismissRequest = { expanded.value = false },
        modifier = modifier.wrapContentSize()
            .background(config.backgroundColor.colorOrPalette())
            .clip(RoundedCornerShape(8.dp))
            .padding(3.dp),
        offset = DpOffset(with(density) { offset.x.toDp() }, with(density) { offset.y.toDp() }),
    ) {

        ReviewMorePopupItem(
            item = config.reorderPages,
            iconResId = R.drawable.ic_review_menu_reorder,
        ) {
            // Each item closes the menu itself, because DropdownMenu calls onDismissRequest only
            // for outside taps or back presses, not for item clicks.
            expanded.value = false
            onUiAction(ReviewUiAction.ToolbarMoreMenuReorder)
        }

        ReviewMorePopupItem(
            item = config.deleteAll,
            iconResId = R.drawable.ic_review_menu_delete,
        ) {
            expanded.value = false
            onUiAction(ReviewUiAction.ToolbarMoreMenuDeleteAll)
        }
    }
}


@Preview
@Composable
private fun ReviewDropDownMenuPreview() {

    GalleroDocumentPreview {

        // The state starts false, so the menu stays collapsed until something sets it to true.
        val expanded = remember { mutableStateOf(false) }

        ReviewDropDownMenu(
            config = ReviewMorePopupMenu(),
            offset = Offset(0f,0f),
            expanded = expanded,
            onUiAction = {  },
        )
    }
}

@Composable
private fun ReviewMorePopupItem(modifier: Modifier = Modifier,
                        item: PopupMenuItem,
                        @DrawableRes iconResId: Int,
                        onClick: () -> Unit) {

    // Resolved once per composition, then captured by the semantics block below.
    val itemAccessibilityDescription = item.accessibilityDescription.textValue()

    // The row passes the caller's lambda through unchanged, so closing the menu is left to the
    // caller, as ReviewDropDownMenu does.
    DropdownMenuItem(
        onClick = onClick,
        modifier = modifier.semantics {
            // The icon's contentDescription is null, so screen readers announce only this
            // configured text for the row.
            this.contentDescription = itemAccessibilityDescription
            this.role = Role.Button
        },
    ) {
        // Hiding the icon also skips the call that follows it, not just the icon itself.
        if (item.icon.visible) {
            Icon(
                painter = painterResource(iconResId),
                contentDescription = null,
                tint = item.icon.color.colorOrPalette(),
            )

            Spacer(Modifier.width(12.dp))
        }

        // If both the icon and the title are hidden, the row still takes up space and stays
        // clickable, keeping its accessibility description.
        if (item.title.visible) {
            Text(
                text = item.title.textValue(),
                modifier = Modifier,
                color = item.title.color.colorOrPalette(),
                style = LocalGalleroTheme.current.typography.subtitle3.withShadow(item.title)
            )
        }
    }
}
