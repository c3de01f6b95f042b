/*
 * Shows an editable count field with Cancel and Update buttons, and reports a new count only when
 * the typed text is a valid number no greater than dialogState.maxCount. Two remembered states,
 * the field value inputState and the flag error, are shared by the text field, its clear icon, the
 * keyboard Done action and the Update button. Typing or clearing updates error. Error drives the
 * field's error styling and whether Update is enabled. Both Done and Update re-check the current
 * text before passing the parsed Int to onUpdateClick, while Cancel simply calls onCancelClick.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import io.gallero.sdk.ui_v2.barcode.common.model.ManualEditDialogData
import io.gallero.sdk.ui_v2.barcode.configuration.ManualCountEditDialog
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.common.components.GalleroButton
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

import kotlinx.coroutines.delay

// Positive whole number of up to six digits without a leading zero
private val inputRegex = Regex("^[1-9][0-9]{0,5}$")

@Composable
fun UpdateItemCountDialog(
    config: ManualCountEditDialog,
    dialogState: ManualEditDialogData,
    onCancelClick: () -> Unit,
    onUpdateClick: (Int) -> Unit
) {
    // The text starts as the current count and, because remember has no keys, keeps the user's
    // edits across recompositions even if dialogState changes.
    val inputState = remember { mutableStateOf(TextFieldValue(dialogState.count.toString())) }
    // Only onChange and the clear icon set this flag, so the Update button stays enabled until the
    // user edits the field.
    val error = remember { mutableStateOf(false) }

    Column (verticalArrangement = Arrangement.Top, modifier = Modifier.fillMaxWidth()) {
        // The same colour is used for the field borders and for the separator line above the
        // buttons.
        val dividerColor = config.dividerColor.colorOrPalette()
        Column (
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally) {
            // A hidden title also drops its spacer, so no empty gap is left above the field.
            if (config.title.visible) {
                Text(
                    text = config.title.textValue(),
                    color = config.title.color.colorOrPalette(),
                    style = LocalGalleroTheme.current.typography.subtitle2.withShadow(config.title),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.height(6.dp))
            }
            if (config.info.visible) {
                Text(
                    text = config.info.textValue(),
                    color = config.info.color.colorOrPalette(),
                    style = LocalGalleroTheme.current.typography.body2.withShadow(config.info),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                Spacer(modifier = Modifier.height(6.dp))
            }
            val fieldFocusRequester = remember { FocusRequester() }
            val keyboardController = LocalSoftwareKeyboardController.current
            // Focus the field and open the keyboard once the dialog is shown
            LaunchedEffect(fieldFocusRequester) {
                fieldFocusRequester.requestFocus()
                delay(100)
                keyboardController?.show()
            }

            val keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            )
            // Reads inputState at call time, so it always checks the latest text. The regex
            // already rejects blank text and zero, so the range check only limits the upper bound;
            // for example, with maxCount 9, "12" does nothing and the dialog stays open. Keys on
            // dialogState and onUpdateClick so a new limit or callback is picked up.
            val onKeyboardAction: KeyboardActionScope.() -> Unit = remember(dialogState, onUpdateClick) {
                {
                    if (inputState.value.text.matches(inputRegex) && inputState.value.text.isNotBlank() &&
                        inputState.value.text.toInt() in 0..dialogState.maxCount)
                        onUpdateClick(inputState.value.text.toInt())
                }
            }

            val keyboardActions = KeyboardActions(
                onDone = onKeyboardAction
            )

            // Every input is stored, even invalid input, so the user sees what they typed while
            // the field shows the error. With maxCount 9, "7" clears the error, while "12", "0",
            // "07" and "" set it. The regex allows at most six digits, so toInt cannot overflow.
            val onChange: (TextFieldValue) -> Unit = remember(dialogState) {{ input ->
                error.value = if (!input.text.matches(inputRegex)) true
                else input.text.isNotBlank() && input.text.toInt() !in 0..dialogState.maxCount
                inputState.value = input
            } }

            OutlinedTextField(
                value = inputState.value, onValueChange = onChange,
                modifier = Modifier.fillMaxWidth().height(56.dp)
                    .focusRequester(fieldFocusRequester)
                    .onFocusChanged { focusState ->
                        if (focusState.isFocused)
                            // Selecting the whole text on focus makes the first keystroke replace
                            // the prefilled count instead of adding to it.
                            inputState.value = inputState.value.copy(selection = TextRange(0, inputState.value.text.length))
                    },
                trailingIcon = {
                    if (inputState.value.text.isNotEmpty() && config.clearTextButton.visible)
                        Box (
                            modifier = Modifier.fillMaxHeight().clickable {
                                // Empty text fails the regex, so this matches what onChange would
                                // compute and disables Update until a valid number is typed.
                                error.value = true
                                inputState.value = TextFieldValue("")
                            },
                            contentAlignment = Alignment.Center,
                        ) { Icon(Icons.Default.Close, null, tint = config.clearTextButton.color.colorOrPalette()) }
                },
                isError = error.value,
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                singleLine = true, maxLines = 1,
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    textColor = config.title.color.colorOrPalette(),
                    focusedBorderColor = dividerColor,
                    unfocusedBorderColor = dividerColor.copy(alpha = dividerColor.alpha * 0.9f)
                )
            )
        }

        // A full-width line, one dp high, separates the input area from the buttons.
        Spacer(Modifier.height(1.dp).fillMaxWidth().background(color = dividerColor))

        Column(modifier = Modifier.padding(16.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top) {
                // Both buttons use weight 1f, so they split the row evenly around the 8 dp gap.
                GalleroButton(Modifier.weight(1f).height(48.dp), config = config.cancelButton, onClick = onCancelClick)
                Spacer(Modifier.width(8.dp))
                // Applies the same validation as the keyboard Done action. The enabled flag
                // depends on error, which is only updated by edits, so this check still guards the
                // click.
                val onClick: () -> Unit = remember(dialogState, onUpdateClick){ {
                    if (inputState.value.text.matches(inputRegex) && inputState.value.text.isNotBlank() &&
                        inputState.value.text.toInt() in 0..dialogState.maxCount)
                        onUpdateClick(inputState.value.text.toInt())
                } }

                GalleroButton(
                    Modifier.weight(1f).height(48.dp),
                    config = config.updateButton, onClick = onClick,
                    enabled = !error.value,
                )
            }
        }
    }
}

@Preview(widthDp = 360, heightDp = 400)
@Composable
fun UpdateItemCountDialogPreview() {
    // Uses the default manualCountEditDialog configuration from a fresh MultipleScanningMode.
    val dialog = MultipleScanningMode().run { manualCountEditDialog }
    Box(modifier = Modifier.fillMaxSize().background(Color.LightGray), contentAlignment = Alignment.Center) {
        // The rounded clip and the sheetColor background imitate the sheet the dialog is normally
        // shown on. Count 7 with maxCount 9 starts the preview with a valid value.
        Box(modifier = Modifier.padding(16.dp).clip(RoundedCornerShape(8.dp)).background(dialog.sheetColor.colorOrPalette())) {
            UpdateItemCountDialog(
                config = dialog,
                dialogState = ManualEditDialogData(uuid = "", count = 7, maxCount = 9),
                onCancelClick = {}, onUpdateClick = {}
            )
        }
    }
}
