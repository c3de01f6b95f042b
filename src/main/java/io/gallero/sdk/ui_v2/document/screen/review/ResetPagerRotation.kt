/*
 * Resets the pager's rotation state through the same argument-free reset call that the single-page
 * screen uses.
 */
package io.gallero.sdk.ui_v2.document.screen.review

suspend fun PageReviewRotationState.resetPagerRotation() {
    reset()
}
