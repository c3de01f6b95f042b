/*
 * Adapts a plain close-reason callback into a suspending one, passing each CloseReason straight
 * through and returning its result.
 */
package io.gallero.sdk.ui_v2.document.screen

import io.gallero.sdk.ui_v2.common.activity.CloseReason

internal class DocumentScannerClosedHandler(
    private val onDocumentScannerClosed: (CloseReason) -> Unit
) : suspend (CloseReason) -> Unit {
    override suspend operator fun invoke(reason: CloseReason) = onDocumentScannerClosed(reason)
}
