package io.gallero.sdk.ui_v2.document.screen.review

/**
 * A singleton function object that ignores every call and returns Unit.
 */
internal object PreviewNoOp3 : () -> Unit {

    override fun invoke() = Unit
}
