/*
 * A page of a stored Document. Its original image is kept as given; apply() sets rotation, polygon
 * and filters and rebuilds the document image (rotate, crop, filter) and its preview. Every change
 * is saved with the document.
 */
package io.gallero.sdk.docprocessing

import android.graphics.Bitmap
import android.graphics.PointF
import android.net.Uri
import io.gallero.page.PageImageSource
import io.gallero.sdk.core.ImageRotation
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.process.model.DocumentQuality
import java.io.File
import kotlin.math.max
import kotlin.math.min
import org.json.JSONArray
import org.json.JSONObject

/**
 * The polygon, detection status and quality setters save the document at once, while rotation and
 * filters change only through apply. Derived images are built from the stored original: it is
 * cropped and rotated, written as the unfiltered image, then filtered and written as the document
 * image and a preview.
 */
class Page internal constructor(
    private val document: Document,
    val uuid: String,
    polygon: List<PointF> = emptyList(),
    rotation: ImageRotation = ImageRotation.NONE,
    filters: List<ParametricFilter> = emptyList(),
    var source: PageImageSource = PageImageSource.UNDEFINED,
    documentDetectionStatus: DocumentDetectionStatus? = null,
    documentQuality: DocumentQuality? = null
) {
    /**
     * Setting the polygon directly saves but does not re-render; apply is what updates the images.
     */
    var polygon: List<PointF> = polygon
        set(value) { field = value; document.save() }
    var rotation: ImageRotation = rotation
        private set
    var filters: List<ParametricFilter> = filters
        private set
    var documentDetectionStatus: DocumentDetectionStatus? = documentDetectionStatus
        set(value) { field = value; document.save() }
    var documentQuality: DocumentQuality? = documentQuality
        set(value) { field = value; document.save() }

    private fun file(type: PageFileType, preview: Boolean = false): File = document.pageImageFile(uuid, type, preview)

    val originalFileUri: Uri get() = Uri.fromFile(file(PageFileType.ORIGINAL))
    val documentFileUri: Uri get() = Uri.fromFile(file(PageFileType.DOCUMENT))
    val unfilteredDocumentFileUri: Uri get() = Uri.fromFile(file(PageFileType.UNFILTERED_DOCUMENT))
    val documentPreviewFileUri: Uri get() = Uri.fromFile(file(PageFileType.DOCUMENT, true))

    /**
     * Each access reads the file again through the processor; nothing is cached.
     */
    val originalImage: Bitmap? get() = document.fileIOProcessor.readImage(file(PageFileType.ORIGINAL))
    val documentImage: Bitmap? get() = document.fileIOProcessor.readImage(file(PageFileType.DOCUMENT))
    val unfilteredDocumentImage: Bitmap? get() = document.fileIOProcessor.readImage(file(PageFileType.UNFILTERED_DOCUMENT))
    val documentPreviewImage: Bitmap? get() = document.fileIOProcessor.readImage(file(PageFileType.DOCUMENT, true))

    /** Sets the given parts (null keeps the current one) and rebuilds the document image. */
    fun apply(rotation: ImageRotation? = null, polygon: List<PointF>? = null, filters: List<*>? = null) {
        // Null arguments keep the current values. A non-null polygon goes through its setter,
        // which already saves once, and the save after render saves again.
        rotation?.let { this.rotation = it }
        polygon?.let { this.polygon = it }
        // Elements that are not ParametricFilter are dropped.
        filters?.let { list -> this.filters = list.filterIsInstance<ParametricFilter>() }
        render()
        document.save()
    }

    internal fun setOriginal(image: Bitmap) {
        // The original is stored as a JPEG at quality 90, and render then reads that stored file
        // back to build the derived images.
        document.fileIOProcessor.writeImage(image, Bitmap.CompressFormat.JPEG, JPEG_QUALITY, file(PageFileType.ORIGINAL))
        render()
    }

    private fun render() {
        // Without a readable original nothing is rendered, and any older derived files stay as
        // they are.
        val original = originalImage ?: return
        // Crop runs before rotate, so the polygon is in the coordinates of the unrotated original.
        val processor = ImageProcessor(original).crop(polygon.takeIf { it.isNotEmpty() }).rotate(rotation.degrees)
        // The unfiltered image is taken from the same processor after crop and rotate, before any
        // filter runs.
        document.limit(processor.processedBitmap()!!).let { write(it, PageFileType.UNFILTERED_DOCUMENT) }
        // Filters run in list order on the processor's current bitmap.
        filters.forEach { processor.applyFilter(it) }
        val result = document.limit(processor.processedBitmap()!!)
        write(result, PageFileType.DOCUMENT)
        // Example: a 2000x1500 result gives scale 0.2 and a 400x300 preview. Scale is capped at 1,
        // so results already within 400 keep their size.
        val scale = min(1f, PREVIEW_SIZE.toFloat() / max(result.width, result.height))
        val preview = Bitmap.createScaledBitmap(result, max(1, (result.width * scale).toInt()), max(1, (result.height * scale).toInt()), true)
        write(preview, PageFileType.DOCUMENT, true)
    }

    /**
     * All derived images use the same JPEG quality as the original.
     */
    private fun write(image: Bitmap, type: PageFileType, preview: Boolean = false) =
        document.fileIOProcessor.writeImage(image, Bitmap.CompressFormat.JPEG, JPEG_QUALITY, file(type, preview))

    /**
     * With withUris true the four file URIs are added for Document.toJson output; save passes
     * false and leaves them out.
     */
    internal fun toJson(withUris: Boolean): JSONObject = JSONObject().apply {
        put("uuid", uuid)
        put("polygon", JSONArray(polygon.map { JSONObject().put("x", it.x.toDouble()).put("y", it.y.toDouble()) }))
        put("rotation", rotation.name)
        put("filters", JSONArray(filters.map { it.toJson() }))
        put("source", source.name)
        documentDetectionStatus?.let { put("documentDetectionStatus", it.name) }
        documentQuality?.let { put("documentQuality", it.name) }
        if (withUris) {
            put("originalFileUri", originalFileUri.toString())
            put("documentFileUri", documentFileUri.toString())
            put("unfilteredDocumentFileUri", unfilteredDocumentFileUri.toString())
            put("documentPreviewFileUri", documentPreviewFileUri.toString())
        }
    }

    private companion object {
        const val JPEG_QUALITY = 90
        const val PREVIEW_SIZE = 400
    }
}
