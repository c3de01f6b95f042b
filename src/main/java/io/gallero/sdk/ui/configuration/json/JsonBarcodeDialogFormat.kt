/*
 * Whether a barcode dialog shows only the code or type and code.
 */
package io.gallero.sdk.ui.configuration.json

enum class JsonBarcodeDialogFormat {
    CODE,
    TYPE_AND_CODE
}
