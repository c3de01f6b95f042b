/*
 * Draws the top bar's overflow button, which flips the caller's shared menu-shown flag on each
 * click and writes its own height into caller-owned state. While the view model reports a progress
 * value, the button is disabled and the alphaDimIf modifier gets busy as true.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import io.gallero.sdk.ui_v2.common.theme.alphaDimIf
import io.gallero.sdk.ui_v2.common.utils.textValue

@Composable
internal fun AnimatedVisibilityScope.GalleroLocalTopBarMoreButton(
    viewModel: ReviewViewModel,
    moreButtonSize: MutableIntState,
    toolbarMenuShown: MutableState<Boolean>
) {
    // Any non-null progress value counts as busy, and collecting the flow makes the button
    // recompose when progress starts or ends.
    val busy = viewModel.progressShowing.collectAsState().value != null

    val accessibilityDescription = viewModel.config.topBarMoreButton.accessibilityDescription.textValue()
    IconButton(
        onClick = {
            toolbarMenuShown.value = !toolbarMenuShown.value
        },
        enabled = !busy,
        modifier = Modifier.onGloballyPositioned {
            // Stores the button's height in pixels after each layout pass into the caller-owned
            // state.
            moreButtonSize.intValue = it.size.height
        }.alphaDimIf(
            busy,
        ).semantics {
            contentDescription = accessibilityDescription
        },
    ) {
        // The icon's own description is empty because the semantics set on the button above
        // already carry the configured text.
        Icon(
            imageVector = Icons.Filled.MoreVert,
            contentDescription = "",
            tint = viewModel.config.topBarMoreButton.color.colorOrPalette()
        )
    }
}
