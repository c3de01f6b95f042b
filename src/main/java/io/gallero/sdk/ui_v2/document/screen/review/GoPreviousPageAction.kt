/*
 * Builds a callback with no arguments that sends the go-previous-page action to the handler.
 */
package io.gallero.sdk.ui_v2.document.screen.review

fun goPreviousPageAction(onUiAction: (ReviewUiAction) -> Unit) = {
    onUiAction(ReviewUiAction.GoPreviousPage)
}
