package io.gallero.sdk.ui_v2.document.screen.review

/**
 * A singleton provider whose invoke always returns the fixed value 7.
 */
internal object PreviewSevenProvider : () -> Int {

    override fun invoke(): Int = 7
}
