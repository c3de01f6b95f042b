/*
 * Detects the document on a stored page: the polygon and the guide lines of the contour detector
 * on the page's preview image, or the full image when nothing is found.
 */
package io.gallero.sdk.ui.view.interactor

import android.graphics.Bitmap
import android.graphics.PointF
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.Line2D
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class DetectPolygonOnPageUseCase(
    val contourDetector: ContourDetector,
    val pageFileStorage: PageFileStorage,
) {
    data class BitmapLines(
        val polygon: List<PointF>?,
        val vertical: List<Line2D>?,
        val horizontal: List<Line2D>?,
        val bitmap: Bitmap,
    )

    fun detectPolygonOnPage(page: Page): Flow<BitmapLines?> = bitmapLinesFlow(page).flowOn(Dispatchers.Default)
}
