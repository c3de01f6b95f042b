package io.gallero.sdk.ui_v2.document.screen.review

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Pins a composable to the parent's top and end edges and links its bottom to the top of
 * bottomBars, so it stays end-aligned above those bars while its start edge stays free.
 */
internal class PreviewTopEndBottomConstraint(
    private val bottomBars: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(parent.top)
            end.linkTo(parent.end)
            bottom.linkTo(bottomBars.top)
        }
    }
}
