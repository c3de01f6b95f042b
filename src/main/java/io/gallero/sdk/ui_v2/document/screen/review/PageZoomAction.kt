/*
 * Builds a callback with no arguments that sends a page-zoom click action to the handler.
 */
package io.gallero.sdk.ui_v2.document.screen.review

fun pageZoomAction(onUiAction: (ReviewUiAction) -> Unit) = { onUiAction(ReviewUiAction.PageZoomClick) }
