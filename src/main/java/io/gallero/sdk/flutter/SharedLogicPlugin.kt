/*
 * Bridges Flutter method calls to the barcode SDK on Android: onMethodCall maps a method name to a
 * suspend handler, and each handler switches between background and main dispatchers so SDK work
 * stays off the UI thread while replies are sent on Main. Scanner screens are launched as
 * activities and awaited, then the returned intent extras are turned into JSON maps for Dart.
 * Still-image detection loads each URI as a bitmap and builds one result list covering every
 * input. A static channel shared through the companion lets the nested formatter call back into
 * Dart and suspend until Dart answers.
 */
package io.gallero.sdk.flutter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.Result
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeFormattedData
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.barcode.entity.BarcodeScannerConfigBuilder
import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.flutter.utils.getBitmapFromContentUri
import io.gallero.sdk.flutter.utils.getBitmapFromFileUri
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.json_helpers.SBGenericDocumentTypeAdapter
import java.io.File
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Dependencies come in as provider lambdas that are called on every use, so each request builds
 * its detector, storage or intent from whatever the providers return at that moment.
 */
class SharedLogicPlugin(
    val activity: Activity,
    val barcodeCallbackChannel: MethodChannel?,
    coroutineResultHandler: CoroutineResultHandler,
    val gson: Gson,
    val getBarcodeDetector: () -> GalleroBarcodeDetector,
    val getBarcodeStorage: () -> BarcodeFileStorage,
    val getFileIOProcessor: () -> FileIOProcessor,
    val getBarcodeScannerIntent: (Activity, BarcodeScannerConfiguration) -> Intent,
    val getBatchBarcodeScannerIntent: (Activity, BatchBarcodeScannerConfiguration) -> Intent,
) : ISdkSubplugin, ICoroutineActivityResultHandler by coroutineResultHandler {
    companion object {
        /**
         * Static so that FlutterInnerBarcodeFormatter, which holds no plugin reference, can reach
         * Dart; every constructed plugin overwrites it, so the most recently created instance's
         * channel wins.
         */
        @JvmStatic
        var batchBarcodeCallbackChannel: MethodChannel? = null

        /** setUpBarcodeDetector's barcode-format step, as BarcodeConfigListFunction (kind 0) calls it. */
        @JvmStatic
        fun applyBarcodeFormats(formats: List<BarcodeFormat>, builder: BarcodeScannerConfigBuilder): Any =
            builder.setBarcodeFormats(formats)

        /** setUpBarcodeDetector's document-format step, as BarcodeConfigListFunction calls it. */
        @JvmStatic
        fun applyAcceptedDocumentFormats(formats: List<BarcodeDocumentFormat>, builder: BarcodeScannerConfigBuilder): Any =
            builder.setAcceptedDocumentFormats(formats)

        /**
         * IDENTITY naming keeps field names exactly as declared, and the two adapters take over
         * serialization of GenericDocument and ByteArray values nested inside a BarcodeItem.
         */
        private val adapterGson: Gson = GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
            .registerTypeAdapter(GenericDocument::class.java, SBGenericDocumentTypeAdapter())
            .registerTypeAdapter(ByteArray::class.java, ByteArrayToBase64TypeAdapter())
            .create()

        // Asks the Flutter side to format the barcode and suspends until it answers
        @JvmStatic
        internal suspend fun getFormattedData(barcodeItem: BarcodeItem): BarcodeFormattedData {
            // The coroutine resumes when FormattedDataCallback resumes the continuation it was
            // given; without a callback channel it resumes at once with an exception.
            return suspendCoroutine { continuation ->
                val dartDetectResultString = adapterGson.toJson(barcodeItem)
                val channel = batchBarcodeCallbackChannel
                if (channel == null) {
                    continuation.resumeWithException(IllegalStateException("Callback channel is not set"))
                } else {
                    channel.invokeMethod(
                        "getFormattedData", dartDetectResultString, FormattedDataResult(barcodeItem, continuation)
                    )
                }
            }
        }
    }

    init {
        batchBarcodeCallbackChannel = barcodeCallbackChannel
    }

    /**
     * Runs entirely on Main; success replies with an empty string, and any exception is logged
     * under the GalleroBarcodeSdkPlugin tag and reported as "Sdk exception" with its localized
     * message.
     */
    private suspend fun cleanupBarcodeStorage(activity: Activity, call: MethodCall, methodResult: Result) {
        withContext(Dispatchers.Main) {
            try {
                getBarcodeStorage().cleanupBarcodeImagesDirectory()
                methodResult.success("")
            } catch (e: Exception) {
                LoggerProvider.getLogger().e("GalleroBarcodeSdkPlugin", e.toString())
                methodResult.error("Sdk exception", e.localizedMessage, null)
            }
        }
    }

    /**
     * Decoding and detection run on Default; only the final reply is switched to Main. A Throwable
     * anywhere, including an unknown format name in setUpBarcodeDetector, abandons the whole batch
     * and sends a single detection error instead of a partial list.
     */
    private suspend fun detectBarcodesOnImages(activity: Activity, call: MethodCall, methodResult: Result) {
        withContext(Dispatchers.Default) {
            try {
                // Calls toJson with null image paths because detection on a stored image has no
                // scanner snapshots, and keeps only the barcodeItems entry, paired with the input
                // URI.
                fun buildDetectionSuccessBarcodeData(
                    barcodeImageUri: String,
                    barcodes: MutableList<Map<String, Any?>>,
                    barcodeScanningResult: BarcodeScanningResult
                ) {
                    val data =
                        barcodeScanningResult.toJson(gson, null, null, null)
                    barcodes += mapOf(
                        "barcodeImageURI" to barcodeImageUri,
                        "barcodeItems" to data["barcodeItems"],
                    )
                }

                // Format names are parsed here before any image is read, so invalid arguments fail
                // before any bitmap work starts.
                val barcodeDetector = setUpBarcodeDetector(call)
                val uris = call.argument<ArrayList<String>>("uris")
                if (uris?.isNotEmpty() == true) {
                    val barcodes = mutableListOf<Map<String, Any?>>()
                    uris.forEach { uri ->
                        val parsedUri = Uri.parse(uri)
                        val file = File(parsedUri.path)
                        // A content URI goes through the content resolver and a file URI is read
                        // directly. Any other scheme, including none, as with a bare path such as
                        // /data/img.png, is tried as a file path and rejected if no such file
                        // exists.
                        val bitmap: Bitmap? = when (parsedUri.scheme) {
                            ContentResolver.SCHEME_CONTENT -> activity.contentResolver.getBitmapFromContentUri(
                                parsedUri
                            )

                            ContentResolver.SCHEME_FILE -> file.getBitmapFromFileUri()
                            else -> {
                                if (file.exists()) {
                                    file.getBitmapFromFileUri()
                                } else {
                                    barcodes += getBarcodeDetectionError(uri, "Unknown file path format.")
                                    // Skips to the next URI; the error entry already added is the
                                    // only output for this one.
                                    return@forEach
                                }
                            }
                        }
                        // One URI can yield two entries: when detection returns a result with zero
                        // items, a success entry with an empty list is added and then a "No
                        // barcodes found." error entry for the same URI.
                        if (bitmap != null) {
                            val scanningResult = barcodeDetector.detectFromBitmap(bitmap, 0)
                            scanningResult?.let {
                                buildDetectionSuccessBarcodeData(uri, barcodes, scanningResult)
                            }
                            if (scanningResult != null) {
                                val foundBarcodes = scanningResult.barcodeItems
                                if (foundBarcodes?.size == 0) {
                                    barcodes += getBarcodeDetectionError(uri, "No barcodes found.")
                                }
                            } else {
                                barcodes += getBarcodeDetectionError(uri, "No barcodes found.")
                            }
                        }
                        // A URI whose bitmap cannot be decoded gets exactly one error entry, since
                        // the detection branch above was skipped.
                        if (bitmap == null) {
                            barcodes += getBarcodeDetectionError(uri, "bitmap not found.")
                        }

                    }
                    withContext(Dispatchers.Main) { sendBarcodeResults(barcodes, methodResult, this@SharedLogicPlugin) }
                } else {
                    withContext(Dispatchers.Main) {
                        methodResult.error("IllegalArgumentException", "Need to setup file uri =", null)
                    }
                }
            } catch (e: Throwable) {
                withContext(Dispatchers.Main) { sendDetectionError(methodResult, e) }
            }
        }
    }

    private suspend fun dispatchCanceled(methodResult: Result) {
        withContext(Dispatchers.Main) { sendCanceledResult(methodResult) }
    }

    /**
     * Error entries use the same barcodeImageURI and barcodeItems keys as success entries, with an
     * empty list, plus an error message.
     */
    private fun getBarcodeDetectionError(uri: String, errorMessage: String): Map<String, Any> {
        return mapOf(
            "barcodeImageURI" to uri,
            "error" to errorMessage,
            "barcodeItems" to arrayListOf<Any>(),
        )
    }

    /**
     * Hands the call to decryptDataFromFile on Default so that work stays off the main thread.
     */
    private suspend fun getDecryptedDataFromFile(
        context: Context,
        call: MethodCall,
        methodResult: Result
    ) {
        withContext(Dispatchers.Default) {
            decryptDataFromFile(call, this@SharedLogicPlugin, methodResult)
        }
    }

    @SuppressLint("RestrictedApi")
    private suspend fun proceedWithBarcodeScanner(activity: Activity, call: MethodCall, methodResult: Result) {

        // Sends nothing for a null result; the caller checks for null first and sends the no-scan
        // reply itself in that case.
        suspend fun buildScanningSuccessBarcodeData(barcodeScanningResult: BarcodeScanningResult?, imagePath: String?, previewImagePath: String?) {
            barcodeScanningResult?.let {
                val data = it.toJson(gson, imagePath, previewImagePath, null)
                withContext(Dispatchers.Main) { sendScanResult(methodResult, this@SharedLogicPlugin, data) }
            }
        }

        // A configuration that cannot be read is reported and the method returns before any
        // activity is launched.
        val barcodeScannerConfig = try {
            readBarcodeScannerConfiguration(call)
        } catch (e: Throwable) {
            withContext(Dispatchers.Main) { sendConfigurationError(methodResult, e) }
            return
        }

        val intent = getBarcodeScannerIntent(activity, barcodeScannerConfig)
        // Starting the activity and awaiting its result happen on Main; the coroutine stays
        // suspended until the scanner screen finishes.
        val code = withContext(Dispatchers.Main) { launchIntent(activity, intent).await() }
        // Three outcomes: a null result sends the no-scan reply, any result code other than
        // RESULT_OK counts as canceled, and RESULT_OK without a parcelable rtuResult extra also
        // sends the no-scan reply.
        if (code == null) {
            withContext(Dispatchers.Main) { sendNoScanResult(methodResult) }
        } else {
            if (code.resultCode != Activity.RESULT_OK) {
                dispatchCanceled(methodResult)
                return
            }
            val barcodeScanningResult = code?.data?.getParcelableExtra<BarcodeScanningResult>("rtuResult")
            // Both image paths may be null and are passed on to toJson unchanged.
            val imagePath = code?.data?.getStringExtra("scannedBarcodeImagePath")
            val previewImagePath = code?.data?.getStringExtra("scannedBarcodePreviewFramePath")
            val isScanSuccess: Boolean = barcodeScanningResult != null
            if (isScanSuccess) {
                buildScanningSuccessBarcodeData(barcodeScanningResult, imagePath, previewImagePath)
            } else {
                withContext(Dispatchers.Main) { sendNoScanResult(methodResult) }
            }
        }
    }

    @SuppressLint("RestrictedApi")
    private suspend fun proceedWithBatchBarcodeScanner(activity: Activity, call: MethodCall, methodResult: Result) {
        suspend fun buildScanningSuccessBarcodeData(barcodeScanningResult: BarcodeScanningResult?, imagePath: String?, previewImagePath: String?) {
            barcodeScanningResult?.let {
                val data = it.toJson(gson, imagePath, previewImagePath, null)
                withContext(Dispatchers.Main) { sendScanResult(methodResult, this@SharedLogicPlugin, data) }
            }
        }

        // Uses its own error reply, separate from the single-scanner configuration error.
        val batchBarcodeScannerConfiguration = try {
            readBatchBarcodeScannerConfiguration(call)
        } catch (e: Throwable) {
            withContext(Dispatchers.Main) { sendBatchConfigurationError(methodResult, e) }
            return
        }

        // Assumes the call arguments are a map; a non-map argument would throw here, outside any
        // try block.
        @Suppress("UNCHECKED_CAST")
        val variables: HashMap<String, Any> = call.arguments as HashMap<String, Any>

        val keyShouldUseBarcodeFormatter = "shouldUseBarcodeFormatter"
        // Only a real Boolean true enables formatting; a missing key or a value such as the string
        // "true" counts as false.
        val innerFormatterFlag =
            if (variables[keyShouldUseBarcodeFormatter] is Boolean) variables[keyShouldUseBarcodeFormatter] as Boolean else false

        if (innerFormatterFlag) {
            // Routes formatting of scanned barcodes through Dart via the static callback channel,
            // so enabling it needs a non-null batchBarcodeCallbackChannel.
            batchBarcodeScannerConfiguration.setFormattedBarcodeDataMapper(FlutterInnerBarcodeFormatter())
        }

        val intent = getBatchBarcodeScannerIntent(activity, batchBarcodeScannerConfiguration)


        val code = withContext(Dispatchers.Main) { launchIntent(activity, intent).await() }
        if (code == null) {
            withContext(Dispatchers.Main) { sendNoScanResult(methodResult) }
        } else {
            // Same result handling as the single scanner: null means no scan, a non-OK code means
            // canceled.
            if (code?.resultCode != Activity.RESULT_OK) {
                dispatchCanceled(methodResult)
                return
            }
            val barcodeScanningResult = code?.data?.getParcelableExtra<BarcodeScanningResult>("rtuResult")
            val imagePath = code?.data?.getStringExtra("scannedBarcodeImagePath")
            val previewImagePath = code?.data?.getStringExtra("scannedBarcodePreviewFramePath")
            val isScanSuccess: Boolean = barcodeScanningResult != null
            if (isScanSuccess) {
                buildScanningSuccessBarcodeData(barcodeScanningResult, imagePath, previewImagePath)
            } else {
                withContext(Dispatchers.Main) { sendNoScanResult(methodResult) }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun setUpBarcodeDetector(call: MethodCall): GalleroBarcodeDetector {
        val barcodeDetector = getBarcodeDetector()
        val variables: HashMap<String, Any> = call.arguments as HashMap<String, Any>
        if (call.hasArgument("barcodeFormats")) {
            // valueOf throws IllegalArgumentException for any name that does not match an enum
            // constant exactly, case included.
            val formats = (variables["barcodeFormats"] as ArrayList<String>).map { it ->
                BarcodeFormat.valueOf(
                    it
                )
            }
            barcodeDetector.modifyConfig {
                setBarcodeFormats(formats)
            }

        }
        if (call.hasArgument("acceptedDocumentFormats")) {
            val documentFormats = (variables["acceptedDocumentFormats"] as ArrayList<String>).map { it ->
                BarcodeDocumentFormat.valueOf(
                    it
                )
            }
            barcodeDetector.modifyConfig {
                setAcceptedDocumentFormats(documentFormats)
            }

        }
        if (call.hasArgument("additionalParameters")) {
            // Receives the whole argument map, not just the additionalParameters entry.
            val barcodeScannerConfig =
                createBarcodeScannerConfig(call.arguments as HashMap<String, Any>)
            barcodeDetector.modifyConfig {
                setAdditionalConfig(barcodeScannerConfig)
            }
        }

        return barcodeDetector
    }

    /**
     * Returns false for a null or unknown method name. For a known one, it returns true only after
     * the awaited handler has finished.
     */
    override suspend fun onMethodCall(call: MethodCall, result: Result): Boolean {
        when (call.method ?: return false) {
            "cleanupBarcodeStorage" -> cleanupBarcodeStorage(activity, call, result)
            "detectBarcodesOnImages" -> detectBarcodesOnImages(activity, call, result)
            "getDecryptedDataFromFile" -> getDecryptedDataFromFile(activity, call, result)
            "startBatchBarcodeScanner" -> proceedWithBatchBarcodeScanner(activity, call, result)
            "startBarcodeScanner" -> proceedWithBarcodeScanner(activity, call, result)
            else -> return false
        }
        return true
    }


    /**
     * Adapts a BarcodeItem for the SDK by asking Dart to format it; it keeps no state of its own.
     */
    class FlutterInnerBarcodeFormatter : FormattedBarcodeDataMapper {

        override fun decodeFormattedData(barcodeItem: BarcodeItem): BarcodeFormattedData {
            return try {
                // Off the main thread, blocks the calling thread until Dart answers, asking it from
                // the main thread. On the main thread, and on any failure, falls back to the
                // barcode's format name and raw text; for example, a QR_CODE item with text "abc"
                // becomes BarcodeFormattedData("QR_CODE", "abc").
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    BarcodeFormattedData(barcodeItem.barcodeFormat.name, barcodeItem.text)
                } else {
                    runBlocking { decodeFormattedDataOnMain(barcodeItem) }
                }
            } catch (_: Throwable) {
                BarcodeFormattedData(barcodeItem.barcodeFormat.name, barcodeItem.text)
            }
        }
    }

}
