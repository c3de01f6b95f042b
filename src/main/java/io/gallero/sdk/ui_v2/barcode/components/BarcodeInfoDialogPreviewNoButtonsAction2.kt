/*
 * Empty () -> Unit object, shared as one instance, with no side effects.
 */
package io.gallero.sdk.ui_v2.barcode.components

private object BarcodeInfoDialogPreviewNoButtonsAction2 : () -> Unit {
    override fun invoke() {}
}
