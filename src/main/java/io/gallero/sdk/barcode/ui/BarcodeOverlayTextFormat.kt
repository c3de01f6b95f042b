/*
 * What the selection overlay writes next to a found barcode: nothing, its text, or text and type.
 */
package io.gallero.sdk.barcode.ui

enum class BarcodeOverlayTextFormat { NONE, CODE, CODE_AND_TYPE }
