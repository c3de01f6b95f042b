package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Places a composable in the bottom-end corner of the area above bottomBars. It keeps 16 dp from
 * the top of the bars and 16 dp from the parent's end, and its top and start edges stay
 * unconstrained.
 */
internal class PreviewBottomEndConstraint(
    private val bottomBars: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            bottom.linkTo(
                anchor = bottomBars.top,
                margin = 16.dp,
            )
            end.linkTo(
                anchor = parent.end,
                margin = 16.dp,
            )
        }
    }
}
