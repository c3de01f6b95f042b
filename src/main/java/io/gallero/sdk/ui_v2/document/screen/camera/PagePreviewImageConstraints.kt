/*
 * A constraint block that anchors a composable to the given image reference rather than to the
 * parent.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class PagePreviewImageConstraints(private val image: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        // Top and bottom both link to the image's top edge, and start and end both link to its
        // start edge, so the element centres on the image's top-start corner.
        constrainAs.top.linkTo(anchor = image.top, margin = 0.dp)
        constrainAs.bottom.linkTo(anchor = image.top, margin = 0.dp)
        constrainAs.start.linkTo(anchor = image.start, margin = 0.dp)
        constrainAs.end.linkTo(anchor = image.start, margin = 0.dp)
    }
}
