/*
 * The loading shimmer: a brush whose light band sweeps diagonally across, from a pale to the full
 * shimmer colour and back, over and over; the content paints its placeholder shapes with it.
 */
package io.gallero.sdk.ui_v2.common.animation

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

@Composable
fun ShimmerAnimation(shimmerColor: Color, content: @Composable (Brush) -> Unit) {
    val transition = rememberInfiniteTransition(label = "shimmer")
    val translate = transition.animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(tween(durationMillis = 1200, easing = LinearEasing), RepeatMode.Restart),
        label = "shimmer offset",
    )
    val colors = listOf(shimmerColor.copy(alpha = shimmerColor.alpha * 0.6f), shimmerColor, shimmerColor.copy(alpha = shimmerColor.alpha * 0.6f))
    content(Brush.linearGradient(colors, start = Offset(translate.value - 200f, translate.value - 200f), end = Offset(translate.value, translate.value)))
}
