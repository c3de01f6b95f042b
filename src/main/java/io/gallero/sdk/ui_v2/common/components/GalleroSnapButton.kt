/*
 * Draws the shutter on a canvas that fills the size the caller's modifier gives it, and reports
 * taps through onSnapClicked. Taps are refused while enabled is false or while progress is true.
 * The progress spinner is drawn over the canvas at the same size.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/**
 * The camera's shutter: an outer ring and an inner disc (hollow while auto-snapping runs), with a
 * spinner while a capture is in progress.
 */
@Composable
fun GalleroSnapButton(
    modifier: Modifier = Modifier,
    autoSnapping: Boolean,
    progress: Boolean,
    primaryColor: Color,
    secondaryColor: Color,
    enabled: Boolean = true,
    accessibilityDescription: String = "",
    onSnapClicked: () -> Unit,
) {
    // Clipping to a circle before clickable keeps the press ripple inside the round shape. The
    // semantics block gives accessibility services the button role and the passed description.
    Box(
        modifier
            .clip(CircleShape)
            .semantics { contentDescription = accessibilityDescription; role = Role.Button }
            .clickable(enabled = enabled && !progress, onClick = onSnapClicked),
        contentAlignment = Alignment.Center,
    ) {
        Canvas(Modifier.fillMaxSize()) {
            // The ring thickness is 6% of the shorter side, so a 80 by 100 px button gets a 4.8 px
            // ring.
            val ring = size.minDimension * 0.06f
            // The radius is reduced by half the stroke so the stroke's outer edge meets the
            // bounds. With 80 px: 40 - 2.4 = 37.6.
            drawCircle(secondaryColor, radius = size.minDimension / 2 - ring / 2, style = Stroke(ring))
            // This leaves a gap of about one and a half ring widths inside the outer ring. With 80
            // px: 40 - 4.8 × 2.5 = 28 px.
            val inner = size.minDimension / 2 - ring * 2.5f
            // In auto-snapping mode the inner disc becomes an outline as thick as the outer ring.
            if (autoSnapping) drawCircle(primaryColor, radius = inner, style = Stroke(ring))
            else drawCircle(primaryColor, radius = inner)
        }
        // The spinner is drawn after the canvas, so it sits over both circles while a capture
        // runs.
        if (progress) CircularProgressIndicator(Modifier.fillMaxSize(), color = primaryColor, strokeWidth = 3.dp)
    }
}
