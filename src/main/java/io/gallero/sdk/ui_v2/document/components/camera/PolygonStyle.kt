package io.gallero.sdk.ui_v2.document.components.camera

import androidx.compose.ui.graphics.Color

/**
 * Styling parameters for the polygon overlay drawn on detected document boundaries.
 */
data class PolygonStyle(
  var drawPolygon: Boolean,
  val useFill: Boolean,
  val cornerRadius: Float,
  val strokeWidth: Float,
  val strokeColor: Color,
  val fillColor: Color,
  val shouldDrawShadows: Boolean,
)
