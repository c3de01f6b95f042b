/*
 * A multi-page document kept on disk by DocumentStorage. Constructing one loads the saved state of
 * documentUuid if there is any; every change to the pages is saved at once, so loading the same id
 * later gives the same pages in the same order. Page images are stored through the FileIOProcessor.
 */
package io.gallero.sdk.docprocessing

import android.graphics.Bitmap
import android.graphics.PointF
import android.net.Uri
import io.gallero.page.PageImageSource
import io.gallero.sdk.common.toMap
import io.gallero.sdk.core.ImageRotation
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.persistence.document.DocumentStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileStorage
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.process.model.DocumentQuality
import java.io.File
import java.util.UUID
import kotlin.math.max
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONArray
import org.json.JSONObject

/**
 * Pages live in pageList, and each save copies that list into pagesFlow and writes the uuid, size
 * limit and page JSON to DocumentStorage. Page setters also call save, so the stored record
 * follows every change. Image files live in PageFileStorage, keyed by document id and page id.
 */
class Document(
    private val documentStorage: DocumentStorage,
    private val pageFileStorage: PageFileStorage,
    pageFileProcessor: FileIOProcessor,
    documentUuid: String = UUID.randomUUID().toString(),
    val isDraft: Boolean = false,
    val documentImageSizeLimit: Int = DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT
) {
    val uuid: String = documentUuid
    /**
     * Internal so that Page reads and writes its image files through the same processor.
     */
    internal val fileIOProcessor: FileIOProcessor = pageFileProcessor

    private val pageList = mutableListOf<Page>()
    private val _pagesFlow = MutableStateFlow<List<Page>>(emptyList())
    val pagesFlow: StateFlow<List<Page>> = _pagesFlow
    /**
     * True only while init reads the stored pages. save does nothing until it turns false, so
     * nothing done during loading overwrites the stored record with a partial page list.
     */
    private var loading = true

    init {
        // A missing record, or one without pages, leaves the document empty. A bad page entry,
        // such as an unknown rotation name or a missing uuid, throws from valueOf or getString and
        // fails construction.
        documentStorage.read(uuid)?.optJSONArray("pages")?.let { pages ->
            for (i in 0 until pages.length()) pageList.add(pageFromJson(pages.getJSONObject(i)))
        }
        loading = false
        // Published here once, because save was skipped while loading.
        _pagesFlow.value = pageList.toList()
    }

    /**
     * Returns a copy, so callers cannot change the page order by mutating it.
     */
    val pages: List<Page> get() = pageList.toList()

    /**
     * Built from the document directory on each access; nothing here creates the file.
     */
    val pdfUri: Uri get() = Uri.fromFile(File(documentStorage.documentDirectory(uuid), "$uuid.pdf"))
    val tiffUri: Uri get() = Uri.fromFile(File(documentStorage.documentDirectory(uuid), "$uuid.tiff"))

    internal fun pageImageFile(pageUuid: String, type: PageFileType, preview: Boolean) =
        pageFileStorage.imageFile(uuid, pageUuid, type, preview)

    /** Scales [image] down so that its longer side fits the document size limit (0 = no limit). */
    internal fun limit(image: Bitmap): Bitmap {
        val longer = max(image.width, image.height)
        // Example: a limit of 2000 and a 4000x3000 image give scale 0.5 and a 2000x1500 result. A
        // limit of 0 or less, or an image already within the limit, is returned unchanged.
        if (documentImageSizeLimit <= 0 || longer <= documentImageSizeLimit) return image
        val scale = documentImageSizeLimit.toFloat() / longer
        // max(1, …) keeps each side at least one pixel. For example, a 5000x2 image with limit
        // 1000 becomes 1000x1 rather than 1000x0.
        return Bitmap.createScaledBitmap(image, max(1, (image.width * scale).toInt()), max(1, (image.height * scale).toInt()), true)
    }

    fun addPage(image: Bitmap, source: PageImageSource = PageImageSource.IMPORTED): Page =
        insertPage(image, pageList.size, source)!!

    /** Inserts a page at [index]; null when the index is out of 0..pages.size. */
    fun insertPage(image: Bitmap, index: Int, source: PageImageSource = PageImageSource.IMPORTED): Page? {
        // Unlike movePage, this accepts pageList.size as an append position.
        if (index !in 0..pageList.size) return null
        val page = Page(this, UUID.randomUUID().toString(), source = source)
        // The original is written and the derived images rendered before the page joins the list,
        // so the save below records a page whose files already exist.
        page.setOriginal(image)
        pageList.add(index, page)
        save()
        return page
    }

    fun pageWithId(pageUuid: String): Page? = pageList.firstOrNull { it.uuid == pageUuid }

    fun movePage(fromIndex: Int, toIndex: Int): Boolean {
        if (fromIndex !in pageList.indices || toIndex !in pageList.indices) return false
        // removeAt runs first, so toIndex applies to the shortened list. For example, pages A,B,C
        // moved from 0 to 2 give B,C,A.
        pageList.add(toIndex, pageList.removeAt(fromIndex))
        save()
        return true
    }

    fun removePage(pageUuid: String): Boolean {
        val page = pageWithId(pageUuid) ?: return false
        pageList.remove(page)
        // The page's files are removed before save, so the stored list and the files agree.
        pageFileStorage.removePage(uuid, pageUuid)
        save()
        return true
    }

    fun removeAllPages() {
        // Iterates a copy taken before clear, removing each page's files.
        pageList.toList().forEach { pageFileStorage.removePage(uuid, it.uuid) }
        pageList.clear()
        save()
    }

    /** A new stored document with copies of all pages (images, polygons, rotation and filters). */
    fun clone(): Document {
        val copy = Document(documentStorage, pageFileStorage, fileIOProcessor, UUID.randomUUID().toString(), isDraft, documentImageSizeLimit)
        pageList.forEach { page ->
            val original = page.originalImage ?: return@forEach
            // addPage renders once with default settings; apply then sets rotation, polygon and
            // filters and renders again.
            copy.addPage(original, page.source).apply(page.rotation, page.polygon, page.filters)
        }
        return copy
    }

    fun delete(): Boolean {
        pageList.clear()
        _pagesFlow.value = emptyList()
        return documentStorage.delete(uuid)
    }

    internal fun save() {
        if (loading) return
        _pagesFlow.value = pageList.toList()
        // Stored without URIs. Loading reads back only the data, and the URIs are derived again
        // from the ids.
        documentStorage.write(uuid, JSONObject().put("uuid", uuid).put("documentImageSizeLimit", documentImageSizeLimit).put("pages", JSONArray(pageList.map { it.toJson(false) })))
    }

    /**
     * Unlike save, this adds each page's file URIs and the document's PDF and TIFF URIs, and
     * leaves out the size limit.
     */
    fun toJson(): String = JSONObject().apply {
        put("uuid", uuid)
        put("pages", JSONArray(pageList.map { it.toJson(true) }))
        put("pdfUri", pdfUri.toString())
        put("tiffUri", tiffUri.toString())
    }.toString()

    private fun pageFromJson(json: JSONObject): Page {
        // A missing array gives an empty list. Coordinates are read as doubles and narrowed to
        // float.
        val polygon = json.optJSONArray("polygon")?.let { array ->
            (0 until array.length()).map { array.getJSONObject(it).let { p -> PointF(p.getDouble("x").toFloat(), p.getDouble("y").toFloat()) } }
        } ?: emptyList()
        val filters = json.optJSONArray("filters")?.let { array ->
            (0 until array.length()).map { ParametricFilter(array.getJSONObject(it).toMap()) }
        } ?: emptyList()
        return Page(
            this,
            json.getString("uuid"),
            polygon,
            ImageRotation.valueOf(json.optString("rotation", ImageRotation.NONE.name)),
            filters,
            PageImageSource.valueOf(json.optString("source", PageImageSource.UNDEFINED.name)),
            json.optString("documentDetectionStatus").takeIf { it.isNotEmpty() }?.let { DocumentDetectionStatus.valueOf(it) },
            json.optString("documentQuality").takeIf { it.isNotEmpty() }?.let { DocumentQuality.valueOf(it) }
        )
    }

    companion object {
        /** No limit: document images keep the size of the cropped original. */
        const val DEFAULT_DOCUMENT_IMAGE_SIZE_LIMIT = 0
    }
}
