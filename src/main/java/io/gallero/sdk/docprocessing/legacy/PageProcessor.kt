/*
 * Edits legacy pages in PageFileStorage: filters, rotation and document detection. Each edit
 * rebuilds the document image from the original (crop to the polygon, then the filters) and returns
 * the updated page.
 */
package io.gallero.sdk.docprocessing.legacy

import android.graphics.PointF
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.imagefilters.LegacyFilter
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk.process.ImageProcessor
import java.io.IOException

class PageProcessor(
    private val pageFileStorage: PageFileStorage,
    private val contourDetector: ContourDetector
) {
    /**
     * Replaces the whole filter list rather than adding to it, then rebuilds the document images
     * from the original.
     */
    fun applyFilter(page: Page, filters: List<ParametricFilter>): Page =
        page.copy(parametricFilters = filters).also { generateDocument(it) }

    /** Rotates the page images and polygon clockwise by [times] quarter turns. */
    fun rotate(page: Page, times: Int): Page {
        // Reduces any count to 0..3 turns, negative ones included: -1 gives 3, and 5 gives 1.
        val turns = ((times % 4) + 4) % 4
        val original = pageFileStorage.getImage(page.pageId, PageFileType.ORIGINAL) ?: throw IOException("Page image not found: ${page.pageId}")
        // The rotated original overwrites the stored one, so every later crop works on the turned
        // image.
        pageFileStorage.setImageForId(ImageProcessor(original).rotate(90 * turns).processedBitmap()!!, page.pageId, PageFileType.ORIGINAL)
        var polygon = page.polygon
        // Points are fractions of the image size. One clockwise turn maps (x, y) to (1 - y, x),
        // e.g. (0.2, 0.1) to (0.9, 0.2).
        repeat(turns) { polygon = polygon.map { PointF(1f - it.y, it.x) } }
        return page.copy(polygon = polygon).also { generateDocument(it) }
    }

    fun detectDocument(page: Page): Page {
        val original = pageFileStorage.getImage(page.pageId, PageFileType.ORIGINAL) ?: throw IOException("Page image not found: ${page.pageId}")
        val result = contourDetector.detect(original)
        // Without a detection result the polygon is cleared and the old status is kept.
        return page.copy(polygon = result?.polygonF ?: emptyList(), detectionStatus = result?.status ?: page.detectionStatus)
            .also { generateDocument(it) }
    }

    private fun generateDocument(page: Page) {
        // Each rebuild starts from the original, not from the current document image, so filters
        // do not stack across edits.
        val original = pageFileStorage.getImage(page.pageId, PageFileType.ORIGINAL) ?: throw IOException("Page image not found: ${page.pageId}")
        val cropped = ImageProcessor(original).crop(page.polygon)
        // The cropped image is saved as the unfiltered document before any filter changes it.
        cropped.processedBitmap()?.let { pageFileStorage.setImageForId(it, page.pageId, PageFileType.UNFILTERED_DOCUMENT) }
        page.parametricFilters.forEach { cropped.applyFilter(it) }
        // The legacy filter is used only when there are no parametric filters.
        if (page.parametricFilters.isEmpty() && page.filter != ImageFilterType.NONE) cropped.applyFilter(LegacyFilter(page.filter.code))
        cropped.processedBitmap()?.let { pageFileStorage.setImageForId(it, page.pageId, PageFileType.DOCUMENT) }
    }
}
