/*
 * Stateless singleton callback; invoking it does nothing and returns Unit.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal object NoButtonsPreviewAction1 : () -> Unit {

    override fun invoke() {}
}
