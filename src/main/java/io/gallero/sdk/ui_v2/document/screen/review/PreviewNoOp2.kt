package io.gallero.sdk.ui_v2.document.screen.review

/**
 * A shared no-op callback: calling invoke has no effect at all.
 */
internal object PreviewNoOp2 : () -> Unit {

    override fun invoke() = Unit
}
