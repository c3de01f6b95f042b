/*
 * How PageFileStorage.add stores a new page: the original's down-sample factor, whether to detect
 * and crop the document, the rotation of the picture, where it came from and the size limit of the
 * document image.
 */
package io.gallero.sdk.persistence.page.legacy

import io.gallero.page.PageImageSource

class PageStorageProcessor {
    data class Configuration(
        val originalImageDownSampleFactor: Float = 1f,
        val shouldDetectDocument: Boolean = false,
        val imageOrientation: Int = 0,
        val pageImageSource: PageImageSource = PageImageSource.IMPORTED,
        val documentImageSize: Size = Size()
    ) {
        /** Largest allowed size; Int.MAX_VALUE means no limit. */
        data class Size(val width: Int = Int.MAX_VALUE, val height: Int = Int.MAX_VALUE)
    }
}
