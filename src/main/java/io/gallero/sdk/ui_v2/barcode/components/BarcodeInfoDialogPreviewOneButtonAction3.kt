/*
 * Private no-op callback object; each call to invoke does nothing.
 */
package io.gallero.sdk.ui_v2.barcode.components

private object BarcodeInfoDialogPreviewOneButtonAction3 : () -> Unit {
    override fun invoke() {}
}
