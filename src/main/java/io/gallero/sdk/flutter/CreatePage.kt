/*
 * Handles a Flutter request that imports an image file as a new page. The image is loaded from the
 * given URI and stored with a downscale ratio taken from the original-size limit. When document
 * detection is off, the stored original is shrunk to the document-size limit and saved as the
 * page's document image. The page JSON then gets its file URIs and is returned on the main thread.
 * Any failure instead yields an error reply carrying the exception's simple class name and
 * message.
 */
package io.gallero.sdk.flutter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import com.google.gson.JsonObject
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST")
internal suspend fun CoroutineScope.createPage(call: MethodCall, plugin: PageProcessorPlugin, activity: Context, result: MethodChannel.Result) {
    val data: JsonObject = try {
        val originalImageFileUri = call.argument<String>("originalImageFileUri") ?: ""
        val shouldDetectDocument = call.argument<Boolean>("shouldDetectDocument") ?: false
        // A missing limit falls back to a default Size configuration. The original limit is turned
        // into a ratio below, while the document limit is handed to storage as is.
        val originalImageSizeLimit = call.argument<HashMap<String, Any?>?>("originalImageSizeLimit")?.toPageProcessorSizeConfig(plugin.gson) ?: PageStorageProcessor.Configuration.Size()
        val documentImageSizeLimit = call.argument<HashMap<String, Any?>?>("documentImageSizeLimit")?.toPageProcessorSizeConfig(plugin.gson) ?: PageStorageProcessor.Configuration.Size()

        val fileUri = Uri.parse(originalImageFileUri)
        val scaledBitmap = prepareImageForImport(fileUri, activity, true)

        // Define the downscaling ratios
        val ratioOriginal = plugin.calculateDownscaleRatio(originalImageSizeLimit, scaledBitmap)

        // Store the page
        val resultPage = plugin.pageFileStorage.add(
            scaledBitmap,
            PageStorageProcessor.Configuration(
                shouldDetectDocument = shouldDetectDocument,
                documentImageSize = documentImageSizeLimit,
                originalImageDownSampleFactor = ratioOriginal
            )
        )

        if (!shouldDetectDocument) {
            // If there had been no auto-detect polygon detection, also persists the document image
            plugin.pageFileStorage.getImage(resultPage.pageId, PageFileType.ORIGINAL)?.let { resizeBitmap ->
                val ratioDocument = plugin.calculateDownscaleRatio(documentImageSizeLimit, resizeBitmap)
                // Only a ratio below 1 shrinks the image. For example, 0.5 on a 4000x3000 original
                // gives a 2000x1500 document image. A ratio of 1 or more reuses the stored
                // original unchanged.
                if (ratioDocument < 1.0f) {
                    val matrix = Matrix()
                    matrix.postScale(ratioDocument, ratioDocument)

                    val originalWidth = resizeBitmap.width
                    val originalHeight = resizeBitmap.height
                    resizeBitmap.let {
                        // Copies the full source rectangle through the scale matrix into a new
                        // bitmap, with filtering off, so the scale is the only change.
                        Bitmap.createBitmap(
                            it,
                            0,
                            0,
                            originalWidth,
                            originalHeight,
                            matrix,
                            false
                        )
                    }
                } else {
                    resizeBitmap
                }.let { resizeBitmap ->
                    plugin.pageFileStorage.setImageForId(resizeBitmap, resultPage.pageId, PageFileType.DOCUMENT)
                }
            }

        }

        // URIs are inserted only after any document image has been written, so the JSON reflects
        // the final stored files.
        val data = resultPage.toJson(plugin.gson)
        insertPageUris(plugin.pageFileStorage, this, resultPage.pageId, data)
        data
    }
    catch (e: Throwable) {
        // The early return keeps the success reply below from also being sent after this error.
        withContext(Dispatchers.Main) {
            result.error(e.javaClass.simpleName, e.message, null)
        }
        return
    }

    // Reply success
    try {
        // The page JSON is sent as a string, on the main thread where Flutter result calls belong.
        withContext(Dispatchers.Main) {
            result.success(data.toString())
        }
    } catch (e: Throwable) {
        withContext(Dispatchers.Main) {
            result.error(e.javaClass.simpleName, e.message, null)
        }
    }
}
