/*
 * Wraps a plain String callback as a suspending one that forwards each value unchanged.
 */
package io.gallero.sdk.ui_v2.document.screen

internal class DocumentSubmittedHandler(
    private val onDocumentSubmitted: (String) -> Unit
) : suspend (String) -> Unit {
    override suspend operator fun invoke(value: String) = onDocumentSubmitted(value)
}
