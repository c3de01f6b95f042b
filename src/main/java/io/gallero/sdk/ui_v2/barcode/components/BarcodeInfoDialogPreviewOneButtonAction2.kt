/*
 * Singleton () -> Unit callback whose invocation does nothing and returns Unit.
 */
package io.gallero.sdk.ui_v2.barcode.components

private object BarcodeInfoDialogPreviewOneButtonAction2 : () -> Unit {
    override fun invoke() {}
}
