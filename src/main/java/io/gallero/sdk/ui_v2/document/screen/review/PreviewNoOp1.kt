package io.gallero.sdk.ui_v2.document.screen.review

/**
 * A singleton callback whose invoke does nothing and returns Unit.
 */
internal object PreviewNoOp1 : () -> Unit {

    override fun invoke() = Unit
}
