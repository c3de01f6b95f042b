/*
 * Serves three page-storage calls from Flutter: deleting a stored page, returning a file's
 * contents through the SDK's file IO processor, and cleaning up storage. onMethodCall dispatches
 * on the method name and reports whether it handled the call. The suspend handlers work on
 * Dispatchers.Default and switch to Dispatchers.Main for every reply to the MethodChannel.Result,
 * so each call gets exactly one answer. Page maps sent from Dart are converted to SDK pages with
 * the shared gson instance.
 */
package io.gallero.sdk.flutter

import android.net.Uri
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.document.operations.setup.SBDSetupOperations
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PageFileStoragePlugin(
    coroutineResultHandler: CoroutineResultHandler,
    galleroSDK: GalleroSDK) : ISdkSubplugin, ICoroutineActivityResultHandler by coroutineResultHandler {

    /**
     * Identity naming keeps JSON keys equal to the field names, and the adapters convert page
     * sizes, processor sizes and parametric filters when a Dart map is turned into a Page by
     * toPage.
     */
    private val gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
        .registerTypeAdapter(Page.Size::class.java, PageSizeAdapter())
        .registerTypeAdapter(PageStorageProcessor.Configuration.Size::class.java, PageProcessorSizeAdapter())
        .registerTypeAdapter(ParametricFilter::class.java, ParametricFilterTypeAdapter())
        .create()

    val pageFileStorage = galleroSDK.createPageFileStorage()
    val fileIOProcessor = galleroSDK.fileIOProcessor()

    /**
     * No dispatcher switch happens here, so cleanup starts on the caller's context, and the
     * delegate reports the outcome to methodResult.
     */
    private fun cleanupStorage(methodResult: MethodChannel.Result) {
        val resultDelegate = GalleroSDKPluginResultDelegate(methodResult)
        SBDSetupOperations.cleanup(resultDelegate)
    }

    private suspend fun deletePage(call: MethodCall, methodResult: MethodChannel.Result) = withContext(Dispatchers.Default) {
        try {
            // A missing "page" argument becomes an empty map. A failed conversion is caught below
            // and answered with the generic params error.
            val page = call.argument<HashMap<String, Any>>("page") ?: HashMap()
            val sdkPage = page.toPage(gson)
            // A page without an id is passed as an empty string, and a false result from remove is
            // reported as a delete failure.
            val result = pageFileStorage.remove(sdkPage.pageId ?: "")
            if (result) {
                withContext(Dispatchers.Main) {
                    methodResult.success("")
                }
            } else {
                withContext(Dispatchers.Main) {
                    methodResult.error("PageException", "Could not delete page", null)
                }
            }
        } catch (e: Throwable) {
            withContext(Dispatchers.Main) {
                methodResult.error("PageException", "error getting page params", null)
            }
        }
    }

    private suspend fun getDecryptedDataFromFile(call: MethodCall, methodResult: MethodChannel.Result) = withContext(Dispatchers.Default) {
        try {
            val fileUriStr = call.argument<String>("fileUri")

            if (fileUriStr.isNullOrEmpty()) {
                withContext(Dispatchers.Main) {
                    methodResult.error("SdkParamException", "imageFileUri is null or empty", null)
                }
            } else {

                val file = File(Uri.parse(fileUriStr).path!!)
                if (!file.exists()) {
                    withContext(Dispatchers.Main) {
                        methodResult.error("FileAccessException", "\"File not found", null)
                    }
                    // Leaves the Default block right after the error so that no second reply is
                    // sent.
                    return@withContext
                }
                val img = fileIOProcessor.read(file)
                withContext(Dispatchers.Main) {
                    methodResult.success(img)
                }
            }
        } catch (e: Throwable) {
            withContext(Dispatchers.Main) {
                methodResult.error("RuntimeException", "error decoding image from file", null)
                // The exception is logged only after the error reply has gone out.
                LoggerProvider.getLogger().logException(e)
            }
        }
    }

    /**
     * Unknown method names return false without touching result.
     */
    override suspend fun onMethodCall(call: MethodCall, result: MethodChannel.Result): Boolean {
        when (call.method) {
            "deletePage" -> deletePage(call, result)
            "getDecryptedDataFromFile" -> getDecryptedDataFromFile(call, result)
            "cleanupStorage" -> cleanupStorage(result)
            else -> return false
        }
        return true
    }
}
