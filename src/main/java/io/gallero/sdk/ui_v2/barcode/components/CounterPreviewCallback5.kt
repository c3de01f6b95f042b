package io.gallero.sdk.ui_v2.barcode.components

/**
 * A no-op String callback whose invoke discards the given value.
 */
private object CounterPreviewCallback5 : (String) -> Unit {
    override fun invoke(it: String) {}
}
