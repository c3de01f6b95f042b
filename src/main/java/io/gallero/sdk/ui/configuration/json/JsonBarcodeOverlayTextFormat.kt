/*
 * What text an overlay shows per barcode: nothing, code, or both.
 */
package io.gallero.sdk.ui.configuration.json

enum class JsonBarcodeOverlayTextFormat {
    NONE,
    CODE,
    CODE_AND_TYPE,
}
