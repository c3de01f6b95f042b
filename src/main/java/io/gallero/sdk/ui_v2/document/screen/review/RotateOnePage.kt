/*
 * Rotates the page held by the review rotation state through its argument-free rotate call.
 */
package io.gallero.sdk.ui_v2.document.screen.review

suspend fun PageReviewRotationState.rotateOnePage() {
    rotate()
}
