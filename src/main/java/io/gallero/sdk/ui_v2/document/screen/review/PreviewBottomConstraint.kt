package io.gallero.sdk.ui_v2.document.screen.review

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Anchors a composable to the parent's bottom edge and links both its start and end to the parent,
 * which centers it horizontally.
 */
internal object PreviewBottomConstraint : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
