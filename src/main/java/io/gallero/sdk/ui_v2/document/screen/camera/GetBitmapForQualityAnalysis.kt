/*
 * Passes a page to getBitmapForQualityAnalysis and returns that result unchanged.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import io.gallero.sdk.docprocessing.Page

internal fun DocumentCameraViewModel.loadBitmapForQualityAnalysis(page: Page) = getBitmapForQualityAnalysis(page)
