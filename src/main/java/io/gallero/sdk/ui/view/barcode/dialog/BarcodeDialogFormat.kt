/*
 * Whether the barcode confirmation dialog shows only the code or its type and code.
 */
package io.gallero.sdk.ui.view.barcode.dialog

enum class BarcodeDialogFormat {
    CODE,
    TYPE_AND_CODE,
}
