package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Places a composable 16 dp above the top of bottomBars and 16 dp before the start of zoomEnabled,
 * leaving its top and start edges unconstrained.
 */
internal class PreviewBottomZoomConstraint(
    private val bottomBars: ConstrainedLayoutReference,
    private val zoomEnabled: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            bottom.linkTo(
                anchor = bottomBars.top,
                margin = 16.dp,
            )
            // The end edge is linked to zoomEnabled's start instead of the parent, so moving
            // zoomEnabled also moves this composable and keeps the 16 dp gap.
            end.linkTo(
                anchor = zoomEnabled.start,
                margin = 16.dp,
            )
        }
    }
}
