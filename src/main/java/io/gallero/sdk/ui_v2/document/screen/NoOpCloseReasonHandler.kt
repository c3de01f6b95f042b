/*
 * Close-reason callback that accepts any CloseReason and deliberately does nothing.
 */
package io.gallero.sdk.ui_v2.document.screen

import io.gallero.sdk.ui_v2.common.activity.CloseReason

internal object NoOpCloseReasonHandler : (CloseReason) -> Unit {
    override fun invoke(reason: CloseReason) {
        // Do nothing
    }
}
