/*
 * Private singleton () -> Unit object whose invoke body is empty.
 */
package io.gallero.sdk.ui_v2.barcode.components

private object BarcodeInfoDialogErrorPreviewAction2 : () -> Unit {
    override fun invoke() {}
}
