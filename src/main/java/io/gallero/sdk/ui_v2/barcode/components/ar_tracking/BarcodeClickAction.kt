/*
 * Wraps a click callback as a no-argument action that always reports this element's BarcodeItem.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import io.gallero.sdk.barcode.entity.BarcodeItem

internal class BarcodeClickAction(
    private val onClick: (BarcodeItem) -> Unit,
    private val barcodeElement: BarcodeElement<*>
) : () -> Unit {

  override fun invoke() {
    onClick.invoke(barcodeElement.barcodeItem)
  }
}
