/*
 * Pins a composable to the parent's top and start edges and links its bottom to the top of
 * bottomBars, leaving its end edge unconstrained.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class PreviewTopConstraint(
    private val bottomBars: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            bottom.linkTo(bottomBars.top)
        }
    }
}
