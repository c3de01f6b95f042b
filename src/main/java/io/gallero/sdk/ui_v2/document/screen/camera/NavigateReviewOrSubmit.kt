/*
 * Asks the camera session to go to review or submit, passing null.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

@Suppress("BlockingMethodInNonBlockingContext")
internal suspend fun DocumentCameraViewModel.navigateReviewOrSubmit() = cameraSession.cameraNavigateReviewOrSubmit(null)
