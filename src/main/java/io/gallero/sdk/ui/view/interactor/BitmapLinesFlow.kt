/*
 * Emits one result: the page's original preview image paired with the document polygon and the
 * detected edge lines, or null when no preview image can be loaded. The flow is cold, so loading
 * and detection run anew for each collector. Whenever detection yields no usable polygon, the
 * polygon falls back to PolygonHelper.getFullPolygon().
 */
package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.ui.view.interactor.DetectPolygonOnPageUseCase.BitmapLines
import io.gallero.sdk.util.PolygonHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun DetectPolygonOnPageUseCase.bitmapLinesFlow(page: Page): Flow<BitmapLines?> {
    return flow {
        // A null preview image makes the whole emitted value null, so the detector is never
        // called.
        val source = pageFileStorage.getPreviewImage(page.pageId, PageFileType.ORIGINAL)
        emit(
            source?.let {
                // If detect returns null, the run block below emits a full polygon with no
                // vertical or horizontal lines, still paired with the source image.
                contourDetector.detect(source)?.let { result ->
                    if (result.status == DocumentDetectionStatus.OK ||
                        result.status == DocumentDetectionStatus.OK_BUT_BAD_ANGLES ||
                        result.status == DocumentDetectionStatus.OK_BUT_TOO_SMALL ||
                        result.status == DocumentDetectionStatus.OK_BUT_BAD_ASPECT_RATIO
                    ) {
                        // The four OK statuses keep the detector's polygon unchanged, even if it
                        // is empty.
                        BitmapLines(
                            result.polygonF,
                            result.verticalLines,
                            result.horizontalLines,
                            source
                        )
                    } else {
                        // For any other status, a null or empty polygon becomes the full polygon,
                        // while the detected lines are kept as they are.
                        BitmapLines(
                            result.polygonF.orEmpty().ifEmpty { PolygonHelper.getFullPolygon() },
                            result.verticalLines,
                            result.horizontalLines,
                            source
                        )
                    }
                } ?: kotlin.run {
                    BitmapLines(PolygonHelper.getFullPolygon(), null, null, source)
                }
            }
        )
    }
}
