package io.gallero.sdk.ui_v2.document.screen.review

/**
 * A shared action handler that takes any ReviewUiAction and discards it.
 */
internal object PreviewIgnoreAction1 : (ReviewUiAction) -> Unit {

    override fun invoke(action: ReviewUiAction) = Unit
}
