/*
 * Shows single-style text that shrinks its font until the last visible line is no longer
 * ellipsized. Font size lives in remembered state, starting at targetTextSizeHeight. The layout
 * callback checks each measured result and lowers that state by a fixed factor, which recomposes
 * and lays out again. This repeats until the text fits or the next step would fall to the lower
 * bound or below it.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

private const val TEXT_SCALE_REDUCTION_INTERVAL = 0.9f

@Composable
fun GalleroResponsiveText(
  modifier: Modifier = Modifier,
  text: String,
  color: Color = Color.Unspecified,
  textAlign: TextAlign = TextAlign.Center,
  style: TextStyle,
  targetTextSizeHeight: TextUnit = style.fontSize,
  maximumDownScaleFactor: Float = 8f,
  overflow: TextOverflow = TextOverflow.Ellipsis,
  maxLines: Int = 1
) {
  var textSize by remember {
    mutableStateOf(targetTextSizeHeight)
  }
  // Lower bound is the style's font size minus maximumDownScaleFactor in the same unit, so with
  // 16sp and 8 it is 8sp.
  val minTextSize = TextUnit(style.fontSize.value - maximumDownScaleFactor, style.fontSize.type)

  val onTextLayout = remember(minTextSize) {
    { result: TextLayoutResult ->
      // User can configure maximum line count value which is less then original line count value
      // maxLines = 1
      // |------------|
      // | Some Tex...|
      // |------------|
      // so we check ellipsis per the last line in constraints and reduce
      // text size if it is ellipsized.
      val isEllipsizedText = result.isLineEllipsized(result.lineCount - 1)
      // Worked example from 16sp with an 8sp bound: 14.4, 12.96, 11.66, 10.5, 9.45, 8.5, then 7.65
      // is rejected, so the size stays 8.5sp. The comparison is strict, so a step landing exactly
      // on the bound is also refused.
      if (isEllipsizedText) {
        val nextSize = textSize * TEXT_SCALE_REDUCTION_INTERVAL
        val hasNextSize = minTextSize < nextSize
        if (hasNextSize) textSize = nextSize
      }
    }
  }

  return Text(
    text = text,
    modifier = modifier,
    color = color,
    fontSize = textSize,
    fontStyle = style.fontStyle,
    fontWeight = style.fontWeight,
    fontFamily = style.fontFamily,
    letterSpacing = TextUnit.Unspecified,
    textDecoration = null,
    textAlign = textAlign,
    lineHeight = style.lineHeight,
    overflow = overflow,
    maxLines = maxLines,
    minLines = 1,
    onTextLayout = onTextLayout
  )
}
