/*
 * Private singleton callback that does nothing when invoked, returning Unit.
 */
package io.gallero.sdk.ui_v2.barcode.components

private object BarcodeInfoDialogPreviewAction2 : () -> Unit {
    override fun invoke() {}
}
