/*
 * No-op callback object; invoking it returns Unit and changes nothing.
 */
package io.gallero.sdk.ui_v2.barcode.components

private object BarcodeInfoDialogPreviewAction1 : () -> Unit {
    override fun invoke() {}
}
