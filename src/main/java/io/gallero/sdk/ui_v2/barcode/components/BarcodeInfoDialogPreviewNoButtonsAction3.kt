/*
 * Private no-op singleton callback; its invoke has an empty body.
 */
package io.gallero.sdk.ui_v2.barcode.components

private object BarcodeInfoDialogPreviewNoButtonsAction3 : () -> Unit {
    override fun invoke() {}
}
