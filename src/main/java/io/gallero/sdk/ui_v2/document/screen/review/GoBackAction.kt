/*
 * Builds a callback that sends a go-back action straight to the given view model.
 */
package io.gallero.sdk.ui_v2.document.screen.review

fun goBackAction(viewModel: ReviewViewModel) = { viewModel.onUiAction(ReviewUiAction.GoBack) }
