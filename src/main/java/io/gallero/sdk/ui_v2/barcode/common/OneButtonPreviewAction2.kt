/*
 * Stateless singleton callback; calling it performs no work and returns Unit.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal object OneButtonPreviewAction2 : () -> Unit {

    override fun invoke() {}
}
