/*
 * Resets the rotation state through its reset call, which takes no page index.
 */
package io.gallero.sdk.ui_v2.document.screen.review

suspend fun PageReviewRotationState.resetOnePageRotation() {
    reset()
}
