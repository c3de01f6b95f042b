/*
 * Stateless singleton callback whose invoke has no effect and returns Unit.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal object NoButtonsPreviewAction2 : () -> Unit {

    override fun invoke() {}
}
