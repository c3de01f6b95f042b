package io.gallero.sdk.ui_v2.barcode.components

/**
 * A String callback that does nothing and ignores its argument.
 */
private object CounterPreviewCallback4 : (String) -> Unit {
    override fun invoke(it: String) {}
}
