/*
 * Subplugin for legacy pages: create a page from an image file or image bytes, apply filters,
 * rotate, detect the document, refresh the image URIs, OCR and the OCR configuration. The handler
 * bodies live in the files named after each method.
 */
package io.gallero.sdk.flutter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.max
import kotlin.math.min

/**
 * The Gson passed in serialises pages for the replies.
 */
class PageProcessorPlugin(
    private val context: Context,
    subpluginManager: ISdkSubpluginManager,
    private val galleroSDK: GalleroSDK,
    val gson: Gson
) : ISdkSubplugin {
    /**
     * Storage, processor and OCR recognizer are created once per plugin and shared by every
     * handler, since each handler receives the plugin itself.
     */
    val pageFileStorage: PageFileStorage = galleroSDK.createPageFileStorage()
    val pageProcessor = galleroSDK.createPageProcessor()
    val ocrRecognizer = galleroSDK.createOcrRecognizer()

    /** Factor (at most 1) that scales [bitmap] down into [size]; an unlimited size gives 1. */
    fun calculateDownscaleRatio(size: PageStorageProcessor.Configuration.Size, bitmap: Bitmap): Float =
        min(1f, max(size.width, size.height).toFloat() / max(bitmap.width, bitmap.height))

    private companion object {
        // Must list exactly the names the when below handles: a name listed here but missing there
        // would be claimed with no reply.
        val METHODS = setOf(
            "createPage", "createPageWithImageBytes", "applyImageFilter", "rotatePageClockwise", "detectDocument",
            "refreshImageUris", "performOcr", "getOcrConfigs"
        )
    }

    override suspend fun onMethodCall(call: MethodCall, result: MethodChannel.Result): Boolean {
        if (call.method !in METHODS) return false
        // Handlers run on the Default dispatcher and switch to Main themselves to reply.
        withContext(Dispatchers.Default) {
            when (call.method) {
                "createPage" -> createPage(call, this@PageProcessorPlugin, context, result)
                "createPageWithImageBytes" -> createPageWithImageBytes(call, result)
                "applyImageFilter" -> applyImageFilter(call, this@PageProcessorPlugin, result)
                "rotatePageClockwise" -> PageProcessorPluginRotatePageClockwise(call, this@PageProcessorPlugin, result)(this)
                "detectDocument" -> replyDetectDocument(call, this@PageProcessorPlugin, result)
                "refreshImageUris" -> PageProcessorPluginRefreshImageUris(call, this@PageProcessorPlugin, result)(this)
                "performOcr" -> replyPerformOcr(call, this@PageProcessorPlugin, result)
                "getOcrConfigs" -> getOcrConfigs(result)
            }
        }
        // Claims every listed name, so later subplugins never see these calls.
        return true
    }

    private suspend fun CoroutineScope.createPageWithImageBytes(call: MethodCall, result: MethodChannel.Result) {
        try {
            // Flutter's standard codec delivers a Dart Uint8List as a ByteArray.
            val bytes = call.argument<ByteArray>("imageBytes") ?: throw IllegalArgumentException("imageBytes is missing")
            // decodeByteArray returns null for data it cannot decode; this line turns that into an
            // error.
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: throw IllegalArgumentException("imageBytes is not an image")
            // Document detection runs only when the caller asks; it is off by default.
            val page = pageFileStorage.add(bitmap, PageStorageProcessor.Configuration(shouldDetectDocument = call.argument<Boolean>("shouldDetectDocument") ?: false))
            // With an empty polygon the original is copied as the document image, so
            // insertPageUris finds a document file and adds its URIs.
            if (page.polygon.isEmpty()) pageFileStorage.getImage(page.pageId, PageFileType.ORIGINAL)?.let {
                pageFileStorage.setImageForId(it, page.pageId, PageFileType.DOCUMENT)
            }
            val json = page.toJson(gson)
            insertPageUris(pageFileStorage, this, page.pageId, json)
            withContext(Dispatchers.Main) { replyCreatePageWithImageBytesSuccess(result, json) }
        } catch (e: Throwable) {
            withContext(Dispatchers.Main) { replyCreatePageWithImageBytesError(result, e) }
        }
    }

    private suspend fun getOcrConfigs(result: MethodChannel.Result) {
        try {
            val json = JsonObject()
            json.addProperty("languageDataPath", Uri.fromFile(galleroSDK.createBlobManager().ocrBlobsDirectory).toString())
            // Only each language's first tag is listed, e.g. ENG as "en".
            json.add("installedLanguages", JsonArray().apply { ocrRecognizer.installedLanguages.forEach { add(it.languageTags.first()) } })
            withContext(Dispatchers.Main) { replyOcrConfigs(result, json) }
        } catch (e: Throwable) {
            withContext(Dispatchers.Main) { reportOcrConfigsError(result, e) }
        }
    }
}

/**
 * Decodes an image file or content URI and turns it upright by its EXIF orientation; [scale]
 * limits it to 4096 pixels a side.
 */
internal fun prepareImageForImport(uri: Uri, context: Context, scale: Boolean): Bitmap {
    val resolver = context.contentResolver
    // The stream is opened twice because decoding consumes it before the EXIF tags can be read.
    val bitmap = resolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
        ?: throw IllegalArgumentException("Cannot decode image: $uri")
    val degrees = resolver.openInputStream(uri)!!.use {
        // Only the three plain rotations are honoured; mirrored and unknown orientations count as
        // upright.
        when (ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> 0f
        }
    }
    // An 8000 × 6000 image gives 4096 / 8000 = 0.512 and comes out 4096 × 3072. Images already
    // within 4096 keep factor 1.
    val factor = if (scale) min(1f, MAX_IMPORT_SIZE.toFloat() / max(bitmap.width, bitmap.height)) else 1f
    // With nothing to change, the decoded bitmap is returned as is, without a copy.
    if (degrees == 0f && factor == 1f) return bitmap
    // The matrix rotates and then scales; createBitmap applies both, with filtering, in one new
    // bitmap.
    val matrix = Matrix().apply { postRotate(degrees); postScale(factor, factor) }
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
}

private const val MAX_IMPORT_SIZE = 4096

/** Adds the file URIs of the page's images (those that exist) to its JSON. */
internal fun insertPageUris(storage: PageFileStorage, scope: CoroutineScope, pageId: String, json: JsonObject) {
    // Original and preview URIs are added whether or not their files exist.
    json.addProperty("originalImageFileUri", storage.getImageURI(pageId, PageFileType.ORIGINAL).toString())
    json.addProperty("originalPreviewImageFileUri", storage.getPreviewImageURI(pageId, PageFileType.ORIGINAL).toString())
    val document = storage.getImageURI(pageId, PageFileType.DOCUMENT)
    // The document URIs appear only once a document file is on disk. A URI with no path counts as
    // missing.
    if (document.path?.let { java.io.File(it).exists() } == true) {
        json.addProperty("documentImageFileUri", document.toString())
        json.addProperty("documentPreviewImageFileUri", storage.getPreviewImageURI(pageId, PageFileType.DOCUMENT).toString())
    }
}

/**
 * Pages are replied as JSON text, not as a map.
 */
internal fun replyApplyImageFilterSuccess(result: MethodChannel.Result, json: JsonObject) = result.success(json.toString())

/**
 * The error code is the exception's simple class name.
 */
internal fun replyApplyImageFilterError(result: MethodChannel.Result, e: Throwable) = result.error(e.javaClass.simpleName, e.message, null)
