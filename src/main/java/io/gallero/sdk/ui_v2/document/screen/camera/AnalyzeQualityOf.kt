/*
 * Suspending wrapper that hands a bitmap to analyzeQuality and returns its result.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import android.graphics.Bitmap

internal suspend fun DocumentCameraViewModel.analyzeQualityOf(bitmap: Bitmap) = analyzeQuality(bitmap)
