/*
 * Shows a Material 3 modal bottom sheet while a boolean state is true, with its own animated scrim
 * drawn in place of the built-in one, which is passed as transparent. Tapping that scrim animates
 * the sheet to hidden and then calls onDismiss. One lock state gates every sheet value change, so
 * a locked sheet refuses both gestures and tap-to-dismiss. Content height is capped at the
 * container height minus the top system-bar inset. A small rounded handle bar and a full-width row
 * that centres it are also provided.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package io.gallero.sdk.ui_v2.common.components

import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetDefaults
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.theme.paletteColor
import kotlinx.coroutines.launch

/**
 * Fills the whole area with the colour, its alpha animated by a default tween from 0 to 1 when
 * visible and back to 0 when not.
 */
@Composable
private fun Scrim(
    color: Color,
    onDismissRequest: () -> Unit,
    visible: Boolean,
) {
    // An unspecified colour draws nothing and installs no tap handler.
    if (color.isSpecified) {
        val alpha by animateFloatAsState(
            targetValue = if (visible) 1f else 0f,
            TweenSpec()
        )
        // Only a visible scrim handles taps, so during the fade-out no tap can call
        // onDismissRequest again; clearing semantics keeps the overlay out of the accessibility
        // tree.
        val dismissSheet = if (visible) {
            Modifier
                .pointerInput(onDismissRequest) {
                    detectTapGestures {
                        onDismissRequest()
                    }
                }
                .clearAndSetSemantics {}
        } else {
            Modifier
        }
        Canvas(
            Modifier
                .fillMaxSize()
                .then(dismissSheet)
        ) {
            drawRect(color = color, alpha = alpha)
        }
    }
}

@Composable
fun GalleroModalBottomSheetDialog(
    showDialog: State<Boolean>,
    lockState: State<Boolean>? = mutableStateOf(false),
    defaultExpandedValue: SheetValue? = SheetValue.Expanded,
    sheetShape:  Shape? = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp, bottomStart = 0.dp, bottomEnd = 0.dp),
    windowInsets: WindowInsets? = WindowInsets(0.dp, 0.dp, 0.dp, 0.dp),
    sheetMaxWidth: Dp = 500.dp,
    scrimColor: Color = Color.Black.copy(alpha = 0.5f),
    sheetColor: Color = Color.White,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit
) {

    if (showDialog.value) {

        // There are the following possible states:
        // * skipPartiallyExpanded == true && lockState == false  -> Only Expanded and Hidden state allowed, the user can close the sheet if the lockState is false
        // * skipPartiallyExpanded == false && lockState == false -> Expanded, Partially and Hidden state allowed, the user can close the sheet if the lockState is false
        // * lockState == true -> Nothing happen the user will not be able to dismiss the sheet manually
        val confirmValueChange = remember {
            { _: SheetValue -> lockState?.value != true }
        }

        // The partial stop is skipped only when the default is Expanded; PartiallyExpanded or null
        // leaves three states available.
        val sheetState = rememberModalBottomSheetState(
            skipPartiallyExpanded = defaultExpandedValue == SheetValue.Expanded,
            confirmValueChange = confirmValueChange
        )

        BoxWithConstraints {
            // The sheet content is limited to the height below the top system bar so that it fits on screen.
            val dialogMaxHeight = (this.maxHeight - WindowInsets.systemBars.asPaddingValues().calculateTopPadding())
            val scope = rememberCoroutineScope()

            // Checks the lock before starting the hide; onDismiss runs only after the hide
            // coroutine completes and the sheet is no longer visible, so a hide that ends early
            // leaves the dialog shown.
            val animateToDismiss: () -> Unit = {
                if (confirmValueChange(SheetValue.Hidden)) {
                    scope.launch { sheetState.hide() }.invokeOnCompletion {
                        if (!sheetState.isVisible) {
                            onDismiss()
                        }
                    }
                }
            }

            // Visibility follows targetValue rather than currentValue, so the scrim starts fading
            // as soon as a hide begins.
            Scrim(
                color = scrimColor,
                onDismissRequest = animateToDismiss,
                visible = sheetState.targetValue != SheetValue.Hidden,
            )

            // The built-in scrim is transparent and the drag handle empty, so only the custom
            // scrim darkens the screen and callers supply their own handle.
            ModalBottomSheet(
                onDismissRequest = onDismiss,
                modifier = Modifier.wrapContentHeight(),
                sheetState = sheetState,
                sheetMaxWidth = sheetMaxWidth,
                shape = sheetShape!!,
                containerColor = sheetColor,
                scrimColor = Color.Transparent,
                dragHandle = { },
                windowInsets = windowInsets!!,
                properties = ModalBottomSheetDefaults.properties(),
                content = {
                    Column(
                        modifier = Modifier.wrapContentHeight().sizeIn(
                            minHeight = 1.dp,
                            maxHeight = dialogMaxHeight
                        ),
                        verticalArrangement = Arrangement.Top
                    ) {
                        // The column keeps the content at least 1dp tall and at most
                        // dialogMaxHeight.
                        content()
                    }
                }
            )
        }
    }
}

/**
 * A 33 by 4 dp bar with 2dp rounded corners, coloured by default from the palette's outline
 * colour.
 */
@Composable
fun BottomSheetHandle(
    color: Color = paletteColor { sbColorOutline }
) {
    Surface(
        modifier = Modifier.height(4.dp).width(33.dp),
        shape = RoundedCornerShape(2.dp),
        color = color,
        content = {}
    )
}

@Composable
fun BottomSheetRow(
    color: Color = paletteColor { sbColorOutline }
) {
    // A full-width strip 14dp tall that centres the handle horizontally and vertically.
    Box(
        modifier = Modifier.fillMaxWidth()
            .height(14.dp),
        contentAlignment = Alignment.Center
    ) {
        BottomSheetHandle(color)
    }
}
