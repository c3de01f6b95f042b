/*
 * A semantics block that gives a composable a spoken description from the supplied string and
 * marks it as a button for accessibility services.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role

internal class PagePreviewAccessibility(private val accessibilityString: String) :
    (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.contentDescription = accessibilityString
        // The button role lets screen readers announce the element as clickable.
        semantics.role = Role.Button
    }

}
