/*
 * Builds a key from a barcode's text-with-extension and type name; a null type gives an empty
 * suffix.
 */
package io.gallero.sdk_wrapper.barcode.extensions

import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItem

fun BarcodeItem.uuid(): String =
    "${this.textWithExtension}_${this.type?.name.orEmpty()}"
