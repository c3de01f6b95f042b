package io.gallero.sdk.ui_v2.document.screen.review

/**
 * A singleton handler whose invoke ignores the ReviewUiAction passed in.
 */
internal object PreviewIgnoreAction2 : (ReviewUiAction) -> Unit {

    override fun invoke(action: ReviewUiAction) = Unit
}
