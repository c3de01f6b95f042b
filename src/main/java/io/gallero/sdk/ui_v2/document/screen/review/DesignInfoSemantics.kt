/*
 * Semantics block that, when invoked, registers a ConstraintLayout Measurer as the design-info
 * provider on the receiving node's semantics.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.setDesignInfoProvider

private class DesignInfoSemantics(val measurer: Measurer) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semanticProperties: SemanticsPropertyReceiver) {
        semanticProperties.setDesignInfoProvider(measurer)
    }
}
