/*
 * Stores the images of legacy pages on disk, one folder per page id under the SDK's files
 * directory: the original, the document image (cropped and filtered), the unfiltered document
 * image and a small preview of each. All bytes go through the SDK's FileIOProcessor.
 */
package io.gallero.sdk.persistence.page.legacy

import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import io.gallero.sdk.configuration.json.JsonStorageImageFormat
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.process.ImageProcessor
import java.io.File
import java.util.UUID
import kotlin.math.max
import kotlin.math.min

class PageFileStorage(
    private val pagesDirectory: File,
    private val fileIOProcessor: FileIOProcessor,
    private val contourDetector: ContourDetector,
    private val settings: PageStorageSettings = PageStorageSettings()
) {
    private val extension = if (settings.imageFormat == JsonStorageImageFormat.PNG) "png" else "jpg"
    private val compressFormat =
        if (settings.imageFormat == JsonStorageImageFormat.PNG) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG

    private fun imageFile(pageId: String, fileType: PageFileType, preview: Boolean = false) =
        File(File(pagesDirectory, pageId), fileType.fileName + (if (preview) "_preview." else ".") + extension)

    fun getImageURI(pageId: String, fileType: PageFileType): Uri = Uri.fromFile(imageFile(pageId, fileType))

    fun getPreviewImageURI(pageId: String, fileType: PageFileType): Uri = Uri.fromFile(imageFile(pageId, fileType, true))

    fun getImage(pageId: String, fileType: PageFileType): Bitmap? = fileIOProcessor.readImage(imageFile(pageId, fileType))

    fun getPreviewImage(pageId: String, fileType: PageFileType): Bitmap? =
        fileIOProcessor.readImage(imageFile(pageId, fileType, true))

    /** Writes [image] and its preview as the [fileType] image of the page. */
    fun setImageForId(image: Bitmap, pageId: String, fileType: PageFileType) {
        fileIOProcessor.writeImage(image, compressFormat, settings.imageQuality, imageFile(pageId, fileType))
        val scale = min(1f, PREVIEW_SIZE.toFloat() / max(image.width, image.height))
        val preview = Bitmap.createScaledBitmap(image, max(1, (image.width * scale).toInt()), max(1, (image.height * scale).toInt()), true)
        fileIOProcessor.writeImage(preview, compressFormat, settings.imageQuality, imageFile(pageId, fileType, true))
    }

    /**
     * Stores [image] as a new page: rotated by the capture orientation and down-sampled, then, if
     * asked, the document is detected and the cropped document image stored as well.
     */
    fun add(image: Bitmap, configuration: PageStorageProcessor.Configuration): Page {
        val pageId = UUID.randomUUID().toString()
        val matrix = Matrix().apply {
            postRotate(configuration.imageOrientation.toFloat())
            val factor = configuration.originalImageDownSampleFactor
            if (factor < 1f) postScale(factor, factor)
        }
        val original = Bitmap.createBitmap(image, 0, 0, image.width, image.height, matrix, true)
        setImageForId(original, pageId, PageFileType.ORIGINAL)
        var page = Page(
            pageId = pageId,
            pageImageSource = configuration.pageImageSource,
            documentImageSizeLimit = Page.Size(configuration.documentImageSize.width, configuration.documentImageSize.height)
        )
        if (configuration.shouldDetectDocument) {
            val result = contourDetector.detect(original)
            if (result != null) {
                page = page.copy(polygon = result.polygonF, detectionStatus = result.status)
                if (result.status != DocumentDetectionStatus.ERROR_NOTHING_DETECTED) {
                    ImageProcessor(original).crop(result.polygonF).processedBitmap()?.let {
                        setImageForId(it, pageId, PageFileType.UNFILTERED_DOCUMENT)
                        setImageForId(it, pageId, PageFileType.DOCUMENT)
                    }
                }
            }
        }
        return page
    }

    /** Stores [image] as the original of a new page and returns its id. */
    fun add(image: Bitmap): String = add(image, PageStorageProcessor.Configuration()).pageId

    /** Deletes all files of the page; false when there was nothing to delete. */
    fun remove(pageId: String): Boolean = File(pagesDirectory, pageId).let { pageId.isNotEmpty() && it.exists() && it.deleteRecursively() }

    fun removeAll(): Boolean = pagesDirectory.deleteRecursively()

    private companion object {
        const val PREVIEW_SIZE = 400
    }
}
