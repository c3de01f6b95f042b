/*
 * A constraint block that pins a composable's four edges to its parent, so the element spans the
 * parent's full bounds.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object PagePreviewParentConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // With zero margins, no inset remains on any side.
        constrainAs.top.linkTo(anchor = constrainAs.parent.top, margin = 0.dp)
        constrainAs.bottom.linkTo(anchor = constrainAs.parent.bottom, margin = 0.dp)
        constrainAs.start.linkTo(anchor = constrainAs.parent.start, margin = 0.dp)
        constrainAs.end.linkTo(anchor = constrainAs.parent.end, margin = 0.dp)
    }
}
