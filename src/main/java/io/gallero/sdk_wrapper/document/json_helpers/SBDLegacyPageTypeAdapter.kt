/*
 * Converts the SDK's legacy Page to and from JSON through an intermediate data class that Gson
 * serializes field by field. Writing builds that wrapper from a page plus file URIs taken from the
 * shared SBDWrapper.legacyPageFileStorage, serializes it with SBWrapper.gson and inserts the
 * result into the stream as raw JSON. Reading parses one JSON object, maps it onto the wrapper
 * with the same Gson instance and converts it back to a Page. URIs and the image source are
 * written out but ignored when reading.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import android.graphics.PointF
import android.net.Uri
import androidx.annotation.Keep
import androidx.core.net.toFile
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import io.gallero.page.PageImageSource
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.process.ImageFilterType
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.extensions.withHash

class SBDLegacyPageTypeAdapter : TypeAdapter<Page>() {

    companion object {
        /**
         * These keys equal the wrapper's nullable document URI property names, which stay null
         * when no document image file exists.
         */
        const val DOCUMENT_IMAGE_FILE_URI_KEY = "documentImageFileUri"
        const val DOCUMENT_PREVIEW_IMAGE_FILE_URI_KEY = "documentPreviewImageFileUri"
    }

    @Keep
    data class SBDLegacyPageWrapper(
        val pageId: String,
        val polygon: List<PointF>,
        val detectionResult: DocumentDetectionStatus,
        val pageImageSource: PageImageSource,
        val filter: ImageFilterType,
        val parametricFilters: List<ParametricFilter>?,
        val documentImageSizeLimit: Page.Size?,
        val originalImageFileUri: String,
        val documentImageFileUri: String?,
        val originalPreviewImageFileUri: String,
        val documentPreviewImageFileUri: String?
    ) {
        companion object {
            fun fromNativePage(
                page: Page
            ): SBDLegacyPageWrapper {
                val storage: PageFileStorage = SBDWrapper.legacyPageFileStorage
                val originalImageUri = storage.getImageURI(
                    pageId = page.pageId,
                    fileType = PageFileType.ORIGINAL
                )
                val originalPreviewImageUri = storage.getPreviewImageURI(
                    pageId = page.pageId,
                    fileType = PageFileType.ORIGINAL
                )
                val documentImageUri = storage.getImageURI(
                    pageId = page.pageId,
                    fileType = PageFileType.DOCUMENT
                )
                // toFile accepts only file-scheme URIs. The existence check decides whether the
                // document URI and its preview are written or left null.
                val documentExists = documentImageUri.toFile().exists()
                // The document preview is only referenced when the document image itself exists
                val documentPreviewImageUri: Uri? = if (documentExists) {
                    storage.getPreviewImageURI(
                        pageId = page.pageId,
                        fileType = PageFileType.DOCUMENT
                    )
                } else {
                    null
                }
                // The original and original-preview URIs are always written, even if those files
                // are missing.
                return SBDLegacyPageWrapper(
                    pageId = page.pageId,
                    polygon = page.polygon,
                    detectionResult = page.detectionStatus,
                    pageImageSource = page.pageImageSource,
                    filter = page.filter,
                    parametricFilters = page.parametricFilters,
                    documentImageSizeLimit = page.documentImageSizeLimit,
                    originalImageFileUri = originalImageUri.withHash(),
                    documentImageFileUri = documentImageUri
                        .takeIf { documentExists }
                        ?.withHash(),
                    originalPreviewImageFileUri = originalPreviewImageUri.withHash(),
                    documentPreviewImageFileUri = documentPreviewImageUri?.withHash()
                )
            }
        }

        /**
         * Only identity, geometry and filter settings come back. A missing filter list becomes an
         * empty list, and a missing size limit becomes Page.Size().
         */
        fun toNativePage() = Page(
            pageId = this.pageId,
            polygon = this.polygon,
            detectionStatus = this.detectionResult,
            filter = this.filter,
            parametricFilters = this.parametricFilters ?: emptyList(),
            documentImageSizeLimit = this.documentImageSizeLimit ?: Page.Size(),
        )
    }

    override fun read(reader: JsonReader?): Page? {
        // A null reader yields null. asJsonObject throws when the next value is not an object,
        // such as a JSON null or an array.
        val jsonObject = reader?.let { JsonParser.parseReader(it).asJsonObject } ?: return null
        return SBWrapper.gson.fromJson(jsonObject, SBDLegacyPageWrapper::class.java).toNativePage()
    }

    /**
     * jsonValue inserts the Gson string verbatim, so nested types are encoded by SBWrapper.gson's
     * registered adapters. A null page is written as JSON null.
     */
    override fun write(writer: JsonWriter?, value: Page?) {
        val jsonString = value?.let { legacyPage ->
            SBDLegacyPageWrapper.fromNativePage(legacyPage)
        }?.let(SBWrapper.gson::toJson)

        jsonString?.let { json ->
            writer?.jsonValue(json)
        } ?: writer?.nullValue()
    }

}
