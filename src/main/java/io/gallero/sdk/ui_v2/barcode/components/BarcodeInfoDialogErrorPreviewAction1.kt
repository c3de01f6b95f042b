/*
 * Private singleton no-op callback; calling invoke has no effect at all.
 */
package io.gallero.sdk.ui_v2.barcode.components

private object BarcodeInfoDialogErrorPreviewAction1 : () -> Unit {
    override fun invoke() {}
}
