/*
 * Builds a callback with no arguments that sends the go-next-page action to the handler.
 */
package io.gallero.sdk.ui_v2.document.screen.review

fun goNextPageAction(onUiAction: (ReviewUiAction) -> Unit) = {
    onUiAction(ReviewUiAction.GoNextPage)
}
