/*
 * A single scanned page of the legacy (v1) storage: its id, document polygon, detection status,
 * filters and the size limit of its document image. Its images live in PageFileStorage.
 */
package io.gallero.sdk.persistence.page.legacy

import android.graphics.PointF
import android.os.Parcelable
import io.gallero.page.PageImageSource
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.process.ImageFilterType
import kotlinx.parcelize.Parcelize

@Parcelize
data class Page(
    val pageId: String,
    val polygon: List<PointF> = emptyList(),
    val detectionStatus: DocumentDetectionStatus = DocumentDetectionStatus.ERROR_NOTHING_DETECTED,
    val filter: ImageFilterType = ImageFilterType.NONE,
    val parametricFilters: List<ParametricFilter> = emptyList(),
    val documentImageSizeLimit: Size? = Size(),
    val pageImageSource: PageImageSource = PageImageSource.UNDEFINED
) : Parcelable {

    /** Largest allowed size of an image; Int.MAX_VALUE means no limit. */
    @Parcelize
    data class Size(val width: Int = Int.MAX_VALUE, val height: Int = Int.MAX_VALUE) : Parcelable
}
