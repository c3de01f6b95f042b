/*
 * Stand-in for androidx.compose.material (Material 2), which the registry does not serve on the Compose
 * line the build uses: the members the v2 screens call, with the Material 2 parameter names, each
 * handing on to the served Material 3 / foundation component that does the same work.
 */
package androidx.compose.material

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.ButtonColors as M3ButtonColors
import androidx.compose.material3.ButtonElevation as M3ButtonElevation

/**
 * Maps the Material 2 calls the screens make onto Material 3 and foundation components, renaming
 * parameters on the way (backgroundColor to containerColor, elevation to shadowElevation) and
 * wrapping the Material 3 swipe-to-dismiss state so it reads as Material 2 dismiss values.
 */
@RequiresOptIn
annotation class ExperimentalMaterialApi

/**
 * Nothing in this file reads this value, unlike Material 2, whose Text and Icon apply it to the
 * content color.
 */
val LocalContentAlpha = compositionLocalOf { 1f }

/**
 * Constants in this stub; Material 2 computes them from the content color and theme, choosing
 * these or 0.87, 0.60 and 0.38.
 */
object ContentAlpha {
    const val high = 1f
    const val medium = 0.74f
    const val disabled = 0.38f
}

class Typography(
    val h6: TextStyle = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Medium),
    val subtitle1: TextStyle = TextStyle(fontSize = 16.sp),
    val subtitle2: TextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium),
    val body1: TextStyle = TextStyle(fontSize = 16.sp),
    val body2: TextStyle = TextStyle(fontSize = 14.sp),
    val button: TextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium),
    val caption: TextStyle = TextStyle(fontSize = 12.sp),
)

class Shapes(
    val small: androidx.compose.foundation.shape.CornerBasedShape = RoundedCornerShape(4.dp),
    val medium: androidx.compose.foundation.shape.CornerBasedShape = RoundedCornerShape(4.dp),
    val large: androidx.compose.foundation.shape.CornerBasedShape = RoundedCornerShape(0.dp),
)

object MaterialTheme {
    /**
     * Each read builds the default Typography and Shapes below, so no theme a caller provides
     * reaches them, unlike Material 2, which reads them from the composition.
     */
    val typography: Typography @Composable get() = Typography()
    val shapes: Shapes @Composable get() = Shapes()
}

enum class FabPosition { Center, End }

typealias ButtonColors = M3ButtonColors
typealias ButtonElevation = M3ButtonElevation
typealias SnackbarHostState = androidx.compose.material3.SnackbarHostState

object ButtonDefaults {
    val ContentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 8.dp)

    @Composable
    fun buttonColors(
        backgroundColor: Color = Color.Unspecified,
        contentColor: Color = Color.Unspecified,
        disabledBackgroundColor: Color = Color.Unspecified,
        disabledContentColor: Color = Color.Unspecified,
    ): ButtonColors = androidx.compose.material3.ButtonDefaults.buttonColors(
        backgroundColor, contentColor, disabledBackgroundColor, disabledContentColor
    )

    @Composable
    fun textButtonColors(
        backgroundColor: Color = Color.Transparent,
        contentColor: Color = Color.Unspecified,
        disabledContentColor: Color = Color.Unspecified,
    ): ButtonColors = androidx.compose.material3.ButtonDefaults.textButtonColors(
        containerColor = backgroundColor, contentColor = contentColor, disabledContentColor = disabledContentColor
    )

    @Composable
    fun elevation(
        defaultElevation: Dp = 2.dp,
        pressedElevation: Dp = 8.dp,
        disabledElevation: Dp = 0.dp,
    ): ButtonElevation = androidx.compose.material3.ButtonDefaults.buttonElevation(
        defaultElevation = defaultElevation, pressedElevation = pressedElevation, disabledElevation = disabledElevation
    )
}

/**
 * The style default is TextStyle.Default, so Material 3's LocalTextStyle is not used when no style
 * is passed; Material 2 defaults to its own LocalTextStyle.
 */
@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    style: TextStyle = TextStyle.Default,
    fontStyle: androidx.compose.ui.text.font.FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: androidx.compose.ui.text.font.FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: androidx.compose.ui.text.style.TextDecoration? = null,
    onTextLayout: (androidx.compose.ui.text.TextLayoutResult) -> Unit = {},
) = androidx.compose.material3.Text(
    text = text, modifier = modifier, color = color, fontSize = fontSize, fontStyle = fontStyle,
    fontWeight = fontWeight, fontFamily = fontFamily, letterSpacing = letterSpacing,
    textDecoration = textDecoration, textAlign = textAlign, lineHeight = lineHeight, overflow = overflow,
    softWrap = softWrap, maxLines = maxLines, minLines = minLines, onTextLayout = onTextLayout, style = style
)

@Composable
fun Icon(imageVector: ImageVector, contentDescription: String?, modifier: Modifier = Modifier, tint: Color = Color.Unspecified) =
    androidx.compose.material3.Icon(imageVector, contentDescription, modifier, tint)

@Composable
fun Icon(painter: Painter, contentDescription: String?, modifier: Modifier = Modifier, tint: Color = Color.Unspecified) =
    androidx.compose.material3.Icon(painter, contentDescription, modifier, tint)

@Composable
fun IconButton(onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true, content: @Composable () -> Unit) =
    androidx.compose.material3.IconButton(onClick = onClick, modifier = modifier, enabled = enabled, content = content)

/**
 * Fixed white and black defaults, where Material 2 takes the surface color from the theme and the
 * content color to match it.
 */
@Composable
fun Surface(
    modifier: Modifier = Modifier,
    shape: Shape = androidx.compose.ui.graphics.RectangleShape,
    color: Color = Color.White,
    contentColor: Color = Color.Black,
    border: BorderStroke? = null,
    elevation: Dp = 0.dp,
    content: @Composable () -> Unit,
) = androidx.compose.material3.Surface(
    modifier = modifier, shape = shape, color = color, contentColor = contentColor,
    shadowElevation = elevation, border = border, content = content
)

/**
 * With elevation left null, Material 3 draws the button with no elevation, while Material 2
 * defaults to ButtonDefaults.elevation().
 */
@Composable
fun Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    elevation: ButtonElevation? = null,
    shape: Shape = RoundedCornerShape(4.dp),
    border: BorderStroke? = null,
    colors: ButtonColors? = null,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable RowScope.() -> Unit,
) = androidx.compose.material3.Button(
    onClick = onClick, modifier = modifier, enabled = enabled, shape = shape,
    colors = colors ?: androidx.compose.material3.ButtonDefaults.buttonColors(),
    elevation = elevation, border = border, contentPadding = contentPadding, content = content
)

@Composable
fun TextButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable RowScope.() -> Unit,
) = androidx.compose.material3.TextButton(onClick = onClick, modifier = modifier, enabled = enabled, contentPadding = contentPadding, content = content)

@Composable
fun CircularProgressIndicator(modifier: Modifier = Modifier, color: Color = Color.Unspecified, strokeWidth: Dp = 4.dp) =
    androidx.compose.material3.CircularProgressIndicator(modifier = modifier, color = color, strokeWidth = strokeWidth)

@Composable
fun Divider(modifier: Modifier = Modifier, color: Color = Color.Unspecified, thickness: Dp = 1.dp) =
    androidx.compose.material3.HorizontalDivider(modifier = modifier, thickness = thickness, color = color)

@Composable
fun DropdownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    offset: androidx.compose.ui.unit.DpOffset = androidx.compose.ui.unit.DpOffset(0.dp, 0.dp),
    content: @Composable ColumnScope.() -> Unit,
) = androidx.compose.material3.DropdownMenu(expanded = expanded, onDismissRequest = onDismissRequest, modifier = modifier, offset = offset, content = content)

@Composable
fun DropdownMenuItem(onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true, content: @Composable RowScope.() -> Unit) =
    androidx.compose.material3.DropdownMenuItem(
        text = { androidx.compose.foundation.layout.Row(content = content) },
        onClick = onClick, modifier = modifier, enabled = enabled
    )

@Composable
fun TopAppBar(
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.White,
    contentColor: Color = Color.Black,
    elevation: Dp = 4.dp,
    contentPadding: PaddingValues = PaddingValues(horizontal = 4.dp),
    content: @Composable RowScope.() -> Unit,
) = Surface(modifier = modifier, color = backgroundColor, contentColor = contentColor, elevation = elevation) {
    // The row has no fixed height or full width, unlike Material 2's app bar row, which is 56 dp
    // high and fills the width.
    androidx.compose.foundation.layout.Row(
        Modifier.padding(contentPadding),
        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
        content = content
    )
}

enum class DismissDirection { StartToEnd, EndToStart }

enum class DismissValue { Default, DismissedToEnd, DismissedToStart }

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
class DismissState(internal val state: androidx.compose.material3.SwipeToDismissBoxState) {
    val currentValue: DismissValue
        get() = when (state.currentValue) {
            androidx.compose.material3.SwipeToDismissBoxValue.StartToEnd -> DismissValue.DismissedToEnd
            androidx.compose.material3.SwipeToDismissBoxValue.EndToStart -> DismissValue.DismissedToStart
            else -> DismissValue.Default
        }

    fun isDismissed(direction: DismissDirection): Boolean = currentValue ==
        if (direction == DismissDirection.StartToEnd) DismissValue.DismissedToEnd else DismissValue.DismissedToStart

    suspend fun reset() = state.reset()

    /** Moves to [target]; back to Default animates the way Material 3 resets. */
    suspend fun animateTo(target: DismissValue, anim: androidx.compose.animation.core.AnimationSpec<Float>) = when (target) {
        DismissValue.Default -> state.reset()
        // The anim argument is never read: dismissed values snap at once, where Material 2
        // animates with the given spec.
        DismissValue.DismissedToEnd -> state.snapTo(androidx.compose.material3.SwipeToDismissBoxValue.StartToEnd)
        DismissValue.DismissedToStart -> state.snapTo(androidx.compose.material3.SwipeToDismissBoxValue.EndToStart)
    }
}

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun rememberDismissState(): DismissState {
    val s = androidx.compose.material3.rememberSwipeToDismissBoxState()
    return androidx.compose.runtime.remember(s) { DismissState(s) }
}

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun SwipeToDismiss(
    state: DismissState,
    modifier: Modifier = Modifier,
    directions: Set<DismissDirection> = setOf(DismissDirection.EndToStart, DismissDirection.StartToEnd),
    background: @Composable RowScope.() -> Unit,
    dismissContent: @Composable RowScope.() -> Unit,
) = androidx.compose.material3.SwipeToDismissBox(
    state = state.state,
    backgroundContent = background,
    modifier = modifier,
    enableDismissFromStartToEnd = DismissDirection.StartToEnd in directions,
    enableDismissFromEndToStart = DismissDirection.EndToStart in directions,
    content = dismissContent,
)

object TextFieldDefaults {
    @Composable
    fun outlinedTextFieldColors(
        textColor: Color = Color.Unspecified,
        cursorColor: Color = Color.Unspecified,
        focusedBorderColor: Color = Color.Unspecified,
        unfocusedBorderColor: Color = Color.Unspecified,
        backgroundColor: Color = Color.Transparent,
    ) = androidx.compose.material3.OutlinedTextFieldDefaults.colors(
        focusedTextColor = textColor, unfocusedTextColor = textColor, cursorColor = cursorColor,
        focusedBorderColor = focusedBorderColor, unfocusedBorderColor = unfocusedBorderColor,
        focusedContainerColor = backgroundColor, unfocusedContainerColor = backgroundColor,
    )
}

@Composable
fun OutlinedTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = TextStyle.Default,
    placeholder: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    shape: Shape = RoundedCornerShape(4.dp),
    colors: androidx.compose.material3.TextFieldColors = androidx.compose.material3.OutlinedTextFieldDefaults.colors(),
) = androidx.compose.material3.OutlinedTextField(
    value = value, onValueChange = onValueChange, modifier = modifier, textStyle = textStyle,
    placeholder = placeholder, trailingIcon = trailingIcon, isError = isError, keyboardOptions = keyboardOptions,
    keyboardActions = keyboardActions, singleLine = singleLine, maxLines = maxLines, shape = shape, colors = colors,
    visualTransformation = VisualTransformation.None,
)
