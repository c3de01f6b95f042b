package io.gallero.sdk.ui_v2.document.screen.review

/**
 * A stateless callback whose invoke does nothing when called.
 */
internal object PreviewNoOp4 : () -> Unit {

    override fun invoke() = Unit
}
