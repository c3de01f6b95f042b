/*
 * Singleton zero-argument callback with an empty body, so invoking it changes nothing.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal object OneButtonPreviewAction1 : () -> Unit {

    override fun invoke() {}
}
