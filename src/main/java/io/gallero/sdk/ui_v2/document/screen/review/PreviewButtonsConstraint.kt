package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Places a composable 30 dp above the top of bottomBars, between the end of previous and the start
 * of next.
 */
internal class PreviewButtonsConstraint(
    private val bottomBars: ConstrainedLayoutReference,
    private val previous: ConstrainedLayoutReference,
    private val next: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            bottom.linkTo(
                anchor = bottomBars.top,
                margin = 30.dp,
            )
            // Both horizontal sides are linked, so the composable is centered in the gap between
            // previous and next, and no top link is set.
            start.linkTo(previous.end)
            end.linkTo(next.start)
        }
    }
}
