/*
 * Builds a callback that sends a zoom-close click action straight to the given view model.
 */
package io.gallero.sdk.ui_v2.document.screen.review

fun zoomCloseAction(viewModel: ReviewViewModel) = { viewModel.onUiAction(ReviewUiAction.ZoomCloseClick) }
