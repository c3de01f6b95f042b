/*
 * Bridges Flutter method-channel calls to the Gallero Android SDK: onMethodCall matches each
 * method name to a handler and reports whether the name was one of its own. The legacy scanner
 * screens all follow one path: read a configuration from the call, build the activity's intent,
 * launch it on the main thread, await the ActivityResult, and turn its "rtuResult" extra into JSON
 * with the shared gson instance. The V2 screens and all image, PDF, TIFF, OCR and document-storage
 * operations work differently: they convert the call arguments to a JSONObject and pass them to an
 * SBD* wrapper, together with a GalleroSDKPluginResultDelegate built around the channel result.
 * handleMethodCall turns synchronous failures of those operations into named channel errors. The
 * two companion channels are shared static state that every new instance overwrites.
 */
package io.gallero.sdk.flutter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import io.gallero.mrzscanner.model.MRZGenericDocument
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.flutter.utils.GenericDocumentJsonMapper
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.ui.view.camera.DocumentScannerActivity
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerActivity
import io.gallero.sdk.ui.view.check.CheckRecognizerActivity
import io.gallero.sdk.ui.view.edit.CroppingActivity
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentRecognizerActivity
import io.gallero.sdk.ui.view.generictext.TextDataScannerActivity
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardScannerActivity
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerActivity
import io.gallero.sdk.ui.view.mc.MedicalCertificateRecognizerActivity
import io.gallero.sdk.ui.view.mrz.MRZScannerActivity
import io.gallero.sdk.ui.view.vin.VinScannerActivity
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.document.operations.doc_analyzer.SBDDocumentQualityAnalyzer
import io.gallero.sdk_wrapper.document.operations.doc_detection.SBDDocumentDetection
import io.gallero.sdk_wrapper.document.operations.document.SBDDocument
import io.gallero.sdk_wrapper.document.operations.image_filters.SBDImageFilters
import io.gallero.sdk_wrapper.document.operations.image_operations.SBDImageOperations
import io.gallero.sdk_wrapper.document.operations.ocr.SBDOcr
import io.gallero.sdk_wrapper.document.operations.pdf.SBDPdf
import io.gallero.sdk_wrapper.document.operations.pdf_extraction.SBDExtractFromPdf
import io.gallero.sdk_wrapper.document.operations.tif.SBDTiff
import io.gallero.sdk_wrapper.document.rtuui.SBDRtuUi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**
 * ICoroutineActivityResultHandler members are implemented by delegating to coroutineResultHandler,
 * so this class keeps no state of its own for them. Every screen is launched from the activity
 * field.
 */
class GalleroSdkUiPlugin(
    val activity: Activity,
    var barcodeCallbackChannel: MethodChannel?,
    var barcodeCallbackChannelV2: MethodChannel?,
    coroutineResultHandler: CoroutineResultHandler,
    val galleroSDK: GalleroSDK
) : ISdkSubplugin, PluginRegistry.ActivityResultListener, ICoroutineActivityResultHandler by coroutineResultHandler {

    companion object {
        /** The storedDocumentIDs action (MethodCallResultFunction, kind 0, calls it by this name). */
        @JvmStatic
        fun storedDocumentIDsHandler(methodResult: MethodChannel.Result, call: MethodCall, result: MethodChannel.Result): Any =
            SBDDocument.storedIDs(GalleroSDKPluginResultDelegate(result))

        /** The deleteAllDocuments action (MethodCallResultFunction, other kinds). */
        @JvmStatic
        fun deleteAllDocumentsHandler(methodResult: MethodChannel.Result, call: MethodCall, result: MethodChannel.Result): Any =
            SBDDocument.deleteAll(GalleroSDKPluginResultDelegate(result))

        /**
         * Used only by dispatchActivityResult to serialize the result objects of the legacy
         * screens. IDENTITY keeps Java field names unchanged as JSON keys.
         * serializeSpecialFloatingPointValues lets NaN and Infinity be written instead of making
         * Gson throw. The four registered adapters take over byte arrays, page sizes, parametric
         * filters and page-processor sizes from Gson's reflective handling.
         */
        internal val gson: Gson = GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
            .serializeSpecialFloatingPointValues()
            .registerTypeAdapter(ByteArray::class.java, ByteArrayToBase64TypeAdapter())
            .registerTypeAdapter(Page.Size::class.java, PageSizeAdapter())
            .registerTypeAdapter(ParametricFilter::class.java, ParametricFilterTypeAdapter())
            .registerTypeAdapter(
                PageStorageProcessor.Configuration.Size::class.java,
                PageProcessorSizeAdapter()
            )
            .create()

        @JvmStatic
        var batchBarcodeCallbackChannel: MethodChannel? = null
        var rtuBarcodeCallbackChannelV2: MethodChannel? = null
    }

    /**
     * Each construction overwrites both static channels, so the most recently created plugin's
     * channels win. A null constructor argument clears the shared value.
     */
    init {
        batchBarcodeCallbackChannel = barcodeCallbackChannel
        rtuBarcodeCallbackChannelV2 = barcodeCallbackChannelV2
    }

    /**
     * Hands every activity result to SBDRtuUi and returns its answer unchanged. Returning false
     * tells the Flutter activity binding that this listener did not consume the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?): Boolean {
        val handled: Boolean = SBDRtuUi.onActivityResult(requestCode, resultCode, resultData)
        return handled
    }

    /**
     * Returns true once a handler for call.method has run, and false for unknown names so the
     * caller can offer the call elsewhere. Handlers report success or failure themselves through
     * methodResult, so the boolean says nothing about the outcome.
     */
    override suspend fun onMethodCall(
        call: MethodCall,
        methodResult: MethodChannel.Result
    ): Boolean {
        // The legacy screen names suspend here until the launched screen returns. The "V2" screens
        // and the non-UI operations return as soon as their SBD wrapper has been called, leaving
        // the reply to the delegate.
        when (call.method) {
            "startVinScanner" -> proceedVinScreen(activity, call, methodResult)
            "startTextDataScanner" -> proceedTextDataScreen(activity, call, methodResult)
            "startMedicalCertificateScanner" -> proceedMedicalCertificateScreen(
                activity,
                call,
                methodResult
            )
            "startLicensePlateScanner" -> proceedLicensePlateScreen(activity, call, methodResult)
            "startEhicScanner" -> proceedEhicScreen(activity, call, methodResult)
            "startCheckScanner" -> proceedCheckScreen(activity, call, methodResult)
            "startGenericDocumentRecognizer" -> proceedGenericDocumentRecognizer(
                activity,
                call,
                methodResult
            )
            "startDocumentScannerV2" -> startDocumentScannerV2(activity, call, methodResult)
            "startCroppingScreenV2" -> startCroppingScreenV2(activity, call, methodResult)
            "startDocumentScanner" -> proceedDefaultScanner(activity, call, methodResult)
            "startCroppingScreen" -> proceedCroppingScreen(activity, call, methodResult)
            "startFinderDocumentScanner" -> proceedFinderDocumentScanner(
                activity,
                call,
                methodResult
            )
            "startMrzScanner" -> proceedMRZScanner(activity, call, methodResult)
            "applyFiltersOnImage" -> applyFiltersOnImage(call, methodResult)
            "rotateImage" -> rotateImage(call, methodResult)
            "createTIFFFromImages" -> createTIFFFromImages(call, methodResult)
            "createPDFFromImages" -> createPDFFromImages(call, methodResult)
            "performOCR" -> performOCR(call, methodResult)
            "detectDocumentOnImage" -> detectDocument(call, methodResult)
            "analyzeDocumentQuality" -> analyzeDocumentQuality(call, methodResult)
            "extractImagesFromPdf" -> extractImagesFromPdf(call, methodResult)
            "createTIFFForDocument" -> createTIFFForDocument(call, methodResult)
            "createPDFForDocument" -> createPDFForDocument(call, methodResult)
            "createDocument" -> createDocument(call, methodResult)
            "deleteDocument" -> deleteDocument(call, methodResult)
            "storedDocumentIDs" -> storedDocumentIDs(call, methodResult)
            "documentExists" -> documentExists(call, methodResult)
            "loadDocument" -> loadDocument(call, methodResult)
            "deleteAllDocuments" -> deleteAllDocuments(call, methodResult)
            "addPage" -> addPage(call, methodResult)
            "removePageFromDocument" -> removePageFromDocument(call, methodResult)
            "modifyPage" -> modifyPage(call, methodResult)
            "removeAllPages" -> removeAllPages(call, methodResult)
            "movePage" -> movePage(call, methodResult)
            "createDocumentFromPDF" -> createDocumentFromPDF(call, methodResult)
            "createDocumentFromLegacyPages" -> createDocumentFromLegacyPages(call, methodResult)
            "cloneDocument" -> cloneDocument(call, methodResult)
            else -> return false
        }
        return true
    }

    @SuppressLint("RestrictedApi")
    private suspend fun proceedDefaultScanner(
        activity: Activity, call: MethodCall,
        methodResult: MethodChannel.Result,
    ) {
        // Any failure while parsing the configuration ends the call with "ScannerException" and
        // the error's message, and no screen is opened. Because Throwable is caught, this includes
        // Errors.
        val cameraConfiguration = try {
            readDocumentScannerConfiguration(call, activity)
        } catch (error: Throwable) {
            withContext(Dispatchers.Main) {
                methodResult.error("ScannerException", error.message, null)
            }
            return
        }
        val intent = DocumentScannerActivity.newIntent(activity, cameraConfiguration)

        // The screen is launched and awaited on Dispatchers.Main. The suspension lasts until the
        // awaited result arrives, so this handler, and onMethodCall with it, finishes only after
        // the user leaves the screen.
        val activityResult = withContext(Dispatchers.Main) {
            launchIntent(activity, intent).await()
        }

        // Result serialization runs on Dispatchers.Default, so gson's reflection over the result
        // object stays off the main thread. dispatchActivityResult switches back to Main only to
        // reply.
        withContext(Dispatchers.Default) {
            dispatchActivityResult(activityResult, methodResult)
        }
    }

    @SuppressLint("RestrictedApi")
    private suspend fun proceedCheckScreen(
        activity: Activity, call: MethodCall,
        methodResult: MethodChannel.Result,
    ) {
        // Unlike proceedDefaultScanner, the whole body runs on Dispatchers.Default, including
        // configuration parsing. return@withContext leaves only this block, but since nothing
        // follows the block, the method ends as well.
        withContext(Dispatchers.Default) {
            val checkConfiguration = try {
                readCheckRecognizerConfiguration(call, activity)
            } catch (error: Throwable) {
                withContext(Dispatchers.Main) {
                    methodResult.error("ScannerException", error.message, null)
                }
                return@withContext
            }
            val intent = CheckRecognizerActivity.newIntent(activity, checkConfiguration)
            val activityResult = withContext(Dispatchers.Main) {
                launchIntent(activity, intent).await()
            }
            dispatchActivityResult(activityResult, methodResult)
        }
    }

    @SuppressLint("RestrictedApi")
    private suspend fun proceedVinScreen(
        activity: Activity, call: MethodCall,
        methodResult: MethodChannel.Result,
    ) {
        // Mirrors proceedCheckScreen: the configuration reader gets the call and the activity, and
        // the screen's result goes through dispatchActivityResult unchanged.
        withContext(Dispatchers.Default) {
            val vinConfiguration = try {
                readVinScannerConfiguration(call, activity)
            } catch (error: Throwable) {
                withContext(Dispatchers.Main) {
                    methodResult.error("ScannerException", error.message, null)
                }
                return@withContext
            }
            val intent = VinScannerActivity.newIntent(activity, vinConfiguration)
            val activityResult = withContext(Dispatchers.Main) {
                launchIntent(activity, intent).await()
            }
            dispatchActivityResult(activityResult, methodResult)
        }
    }

    @SuppressLint("RestrictedApi")
    private suspend fun proceedMedicalCertificateScreen(
        activity: Activity,
        call: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        // Same Default-dispatcher flow as proceedCheckScreen; only the configuration reader and
        // the launched activity differ.
        withContext(Dispatchers.Default) {
            val medicalCertificateConfiguration = try {
                readMedicalCertificateRecognizerConfiguration(call, activity)
            } catch (error: Throwable) {
                withContext(Dispatchers.Main) {
                    methodResult.error("ScannerException", error.message, null)
                }
                return@withContext
            }
            val intent = MedicalCertificateRecognizerActivity.newIntent(activity, medicalCertificateConfiguration)
            val activityResult = withContext(Dispatchers.Main) {
                launchIntent(activity, intent).await()
            }
            dispatchActivityResult(activityResult, methodResult)
        }
    }

    @SuppressLint("RestrictedApi")
    private suspend fun proceedLicensePlateScreen(
        activity: Activity,
        call: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        // A parse failure is reported as "ScannerException" from inside the Default block, after a
        // hop to Main for the reply, and the license plate screen is never opened.
        withContext(Dispatchers.Default) {
            val licensePlateConfiguration = try {
                readLicensePlateScannerConfiguration(call, activity)
            } catch (error: Throwable) {
                withContext(Dispatchers.Main) {
                    methodResult.error("ScannerException", error.message, null)
                }
                return@withContext
            }
            val intent = LicensePlateScannerActivity.newIntent(activity, licensePlateConfiguration)
            val activityResult = withContext(Dispatchers.Main) {
                launchIntent(activity, intent).await()
            }
            dispatchActivityResult(activityResult, methodResult)
        }
    }

    @SuppressLint("RestrictedApi")
    private suspend fun proceedEhicScreen(
        activity: Activity,
        call: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        // Same structure again; any result code other than RESULT_OK reaches Dart as the shared
        // "CanceledException".
        withContext(Dispatchers.Default) {
            val ehicConfiguration = try {
                readHealthInsuranceCardScannerConfiguration(call, activity)
            } catch (error: Throwable) {
                withContext(Dispatchers.Main) {
                    methodResult.error("ScannerException", error.message, null)
                }
                return@withContext
            }
            val intent = HealthInsuranceCardScannerActivity.newIntent(activity, ehicConfiguration)
            val activityResult = withContext(Dispatchers.Main) {
                launchIntent(activity, intent).await()
            }
            dispatchActivityResult(activityResult, methodResult)
        }
    }

    @SuppressLint("RestrictedApi")
    private suspend fun proceedTextDataScreen(
        activity: Activity,
        call: MethodCall,
        methodResult: MethodChannel.Result
    ) {
        // Same Default-dispatcher flow for the text data screen. An OK result without an
        // "rtuResult" extra is answered with success(null) by dispatchActivityResult.
        withContext(Dispatchers.Default) {
            val textDataConfiguration = try {
                readTextDataScannerConfiguration(call, activity)
            } catch (error: Throwable) {
                withContext(Dispatchers.Main) {
                    methodResult.error("ScannerException", error.message, null)
                }
                return@withContext
            }
            val intent = TextDataScannerActivity.newIntent(activity, textDataConfiguration)
            val activityResult = withContext(Dispatchers.Main) {
                launchIntent(activity, intent).await()
            }
            dispatchActivityResult(activityResult, methodResult)
        }
    }

    @SuppressLint("RestrictedApi")
    private suspend fun proceedFinderDocumentScanner(
        activity: Activity, call: MethodCall,
        methodResult: MethodChannel.Result,
    ) {
        // Follows the proceedDefaultScanner order: the configuration is parsed on the caller's
        // dispatcher, the screen is launched on Main, and the result is serialized on Default.
        val finderDocumentConfiguration = try {
            readFinderDocumentScannerConfiguration(call, activity)
        } catch (error: Throwable) {
            withContext(Dispatchers.Main) {
                methodResult.error("ScannerException", error.message, null)
            }
            return
        }
        val intent = FinderDocumentScannerActivity.newIntent(activity, finderDocumentConfiguration)

        val activityResult = withContext(Dispatchers.Main) {
            launchIntent(activity, intent).await()
        }

        withContext(Dispatchers.Default) {
            dispatchActivityResult(activityResult, methodResult)
        }
    }

    @SuppressLint("RestrictedApi")
    private suspend fun proceedGenericDocumentRecognizer(
        activity: Activity, call: MethodCall,
        methodResult: MethodChannel.Result,
    ) {
        // Same order as proceedFinderDocumentScanner; the recognizer's result object is serialized
        // by the shared gson instance like every other legacy screen.
        val genericDocumentRecognizerConfiguration = try {
            readGenericDocumentRecognizerConfiguration(call, activity)
        } catch (error: Throwable) {
            withContext(Dispatchers.Main) {
                methodResult.error("ScannerException", error.message, null)
            }
            return
        }
        val intent = GenericDocumentRecognizerActivity.newIntent(activity, genericDocumentRecognizerConfiguration)

        val activityResult = withContext(Dispatchers.Main) {
            launchIntent(activity, intent).await()
        }

        withContext(Dispatchers.Default) {
            dispatchActivityResult(activityResult, methodResult)
        }
    }

    @SuppressLint("RestrictedApi")
    private suspend fun proceedCroppingScreen(
        activity: Activity, call: MethodCall,
        methodResult: MethodChannel.Result,
    ) {
        // The legacy cropping screen runs entirely on Dispatchers.Default and awaits an activity
        // result. startCroppingScreenV2 instead returns right away and leaves the reply to a
        // delegate.
        withContext(Dispatchers.Default) {
            val croppingConfiguration = try {
                readCroppingConfiguration(call, activity)
            } catch (error: Throwable) {
                withContext(Dispatchers.Main) {
                    methodResult.error("ScannerException", error.message, null)
                }
                return@withContext
            }
            val intent = CroppingActivity.newIntent(activity, croppingConfiguration)
            val activityResult = withContext(Dispatchers.Main) {
                launchIntent(activity, intent).await()
            }
            dispatchActivityResult(activityResult, methodResult)
        }
    }

    @SuppressLint("RestrictedApi")
    private suspend fun proceedMRZScanner(
        activity: Activity, call: MethodCall,
        methodResult: MethodChannel.Result,
    ) {
        val mrzScannerConfiguration = try {
            // Unlike the other configuration readers, this one receives only the call, not the
            // activity.
            readMRZScannerConfiguration(call)
        } catch (error: Throwable) {
            withContext(Dispatchers.Main) {
                methodResult.error("ScannerException", error.message, null)
            }
            return
        }
        val intent = MRZScannerActivity.newIntent(activity, mrzScannerConfiguration)

        val activityResult = withContext(Dispatchers.Main) {
            launchIntent(activity, intent).await()
        }


        // Traced outcomes: a null activityResult skips both branches and ends with the "MRZ
        // scanner is canceled." error below. RESULT_OK with an MRZGenericDocument under
        // "rtuResult" replies with the mapped JSON as a string. RESULT_OK without that extra also
        // falls through to the same error, instead of the success(null) that
        // dispatchActivityResult would send. Any other result code goes to dispatchCanceled, whose
        // message names the document scanner.
        if (activityResult != null) {
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    val mrzResult = activityResult.data?.getParcelableExtra<MRZGenericDocument>("rtuResult")

                    if (mrzResult != null) {
                        // This result bypasses gson and goes through GenericDocumentJsonMapper;
                        // toString turns the mapped value into the string sent over the channel.
                        val finalResult = GenericDocumentJsonMapper.mapMrzResultJson(mrzResult)
                        withContext(Dispatchers.Main) {
                            methodResult.success(finalResult.toString())

                        }
                        return
                    }

                } else {
                    dispatchCanceled(methodResult)
                    return

                }
            }

        withContext(Dispatchers.Main) {
            methodResult.error("CanceledException", "MRZ scanner is canceled.", null)

        }


    }

    /**
     * Not suspending: it returns once SBDRtuUi has been called, leaving the reply to
     * GalleroSDKPluginResultDelegate. The unchecked cast assumes the arguments are a map. A
     * ClassCastException from a non-map argument, a JSON conversion failure, or anything thrown by
     * the start call is caught here.
     */
    @SuppressLint("RestrictedApi")
    private fun startDocumentScannerV2(
        activity: Activity, call: MethodCall, methodResult: MethodChannel.Result

    ) = try {
        val jsonParams = JSONObject(call.arguments as Map<String, Any?>)
        SBDRtuUi.startDocumentScanner(activity, jsonParams, GalleroSDKPluginResultDelegate(methodResult))
    } catch (error: Throwable) {
        // error.message.toString() sends the text "null" when the throwable has no message, so the
        // error message is never null. The throwable is then logged.
        methodResult.error(
            "ParseConfigException",
            error.message.toString(),
            null
        )
        LoggerProvider.getLogger().logException(error)
    }


    /**
     * Same flow as startDocumentScannerV2 for the cropping screen, with the same
     * "ParseConfigException" reply and logging on failure.
     */
    @SuppressLint("RestrictedApi")
    private fun startCroppingScreenV2(
        activity: Activity, call: MethodCall, methodResult: MethodChannel.Result

    ) = try {
        val jsonParams = JSONObject(call.arguments as Map<String, Any?>)
        SBDRtuUi.startCroppingScreen(activity, jsonParams, GalleroSDKPluginResultDelegate(methodResult))
    } catch (error: Throwable) {
        methodResult.error(
            "ParseConfigException",
            error.message.toString(),
            null
        )
        LoggerProvider.getLogger().logException(error)
    }


    private fun applyFiltersOnImage(
        call: MethodCall,
        methodResult: MethodChannel.Result
    ) = handleMethodCall(call, methodResult) { methodCall, result ->
        val params = JSONObject(call.arguments as Map<String, Any?>)

        // get throws JSONException when "imageFileUri" is absent, which handleMethodCall reports
        // as "JsonException". toString accepts a value of any type.
        val imageUri = params.get("imageFileUri").toString()
        // Each filter map becomes its own JSONObject. A missing or null "parametricFilters"
        // argument yields an empty list rather than an error.
        val parametricFilters =
            methodCall.argument<List<Map<String, Any?>>>("parametricFilters")?.map { JSONObject(it) }
                ?: emptyList()

        SBDImageFilters.applyFiltersOnImage(imageUri, parametricFilters, GalleroSDKPluginResultDelegate(result))
    }

    private fun rotateImage(
        call: MethodCall,
        methodResult: MethodChannel.Result
    ) = handleMethodCall(call, methodResult) { methodCall, result ->
        val params = JSONObject(call.arguments as Map<String, Any?>)

        // degrees is converted through its string form, so both integer and floating values from
        // Dart work: 90 becomes "90", then 90.0, and 45.5 stays 45.5. A non-numeric value throws
        // NumberFormatException, a subclass of IllegalArgumentException, so the reply code is
        // "IllegalArgumentException".
        SBDImageOperations.rotateImage(
            params.get("imageFileUri").toString(),
            params.get("degrees").toString().toDouble(),
            GalleroSDKPluginResultDelegate(result)
        )
    }

    /**
     * No key is read here; the whole argument map is forwarded to SBDTiff.write as one JSONObject.
     */
    private fun createTIFFFromImages(call: MethodCall, methodResult: MethodChannel.Result) =
        handleMethodCall(call, methodResult) { methodCall, result ->
            SBDTiff.write(
                JSONObject(call.arguments as Map<String, Any?>),
                GalleroSDKPluginResultDelegate(result)
            )
        }


    /**
     * Like createTIFFFromImages, every argument goes unchecked to SBDPdf.create.
     */
    private fun createPDFFromImages(call: MethodCall, methodResult: MethodChannel.Result) =
        handleMethodCall(call, methodResult) { methodCall, result ->
            SBDPdf.create(
                JSONObject(call.arguments as Map<String, Any?>),
                GalleroSDKPluginResultDelegate(result)
            )
        }


    /**
     * Only a failed map conversion, or an exception thrown synchronously by SBDOcr.perform,
     * reaches handleMethodCall's error mapping.
     */
    private fun performOCR(call: MethodCall, methodResult: MethodChannel.Result) =
        handleMethodCall(call, methodResult) { methodCall, result ->
            SBDOcr.perform(
                JSONObject(call.arguments as Map<String, Any?>),
                GalleroSDKPluginResultDelegate(result)
            )
        }


    private fun detectDocument(call: MethodCall, methodResult: MethodChannel.Result) =
        handleMethodCall(call, methodResult) { methodCall, result ->
            val params = JSONObject(call.arguments as Map<String, Any?>)
            // getString throws JSONException when "imageUri" is missing. This key differs from the
            // "imageFileUri" read by the filter and rotate calls.
            val imageUri = params.getString("imageUri")
            SBDDocumentDetection.detectDocumentOnImage(imageUri, GalleroSDKPluginResultDelegate(result))
        }


    /**
     * The whole map goes to the analyzer; no field is validated here.
     */
    private fun analyzeDocumentQuality(call: MethodCall, methodResult: MethodChannel.Result) =
        handleMethodCall(call, methodResult) { methodCall, result ->
            SBDDocumentQualityAnalyzer.analyze(
                JSONObject(call.arguments as Map<String, Any?>),
                GalleroSDKPluginResultDelegate(result)
            )
        }

    private fun extractImagesFromPdf(call: MethodCall, methodResult: MethodChannel.Result) =
        handleMethodCall(call, methodResult) { methodCall, result ->
            SBDExtractFromPdf.extractImages(
                JSONObject(call.arguments as Map<String, Any?>),
                GalleroSDKPluginResultDelegate(result)
            )
        }

    /**
     * The document-based exports also forward the full argument map, including whatever document
     * identifier it carries.
     */
    private fun createTIFFForDocument(call: MethodCall, methodResult: MethodChannel.Result) =
        handleMethodCall(call, methodResult) { methodCall, result ->
            SBDTiff.createFromDocument(
                JSONObject(call.arguments as Map<String, Any?>),
                GalleroSDKPluginResultDelegate(result)
            )
        }

    private fun createPDFForDocument(call: MethodCall, methodResult: MethodChannel.Result) =
        handleMethodCall(call, methodResult) { methodCall, result ->
            SBDPdf.createFromDocument(
                JSONObject(call.arguments as Map<String, Any?>),
                GalleroSDKPluginResultDelegate(result)
            )
        }

    private fun createDocument(call: MethodCall, methodResult: MethodChannel.Result) =
        handleMethodCall(call, methodResult) { methodCall, result ->
            SBDDocument.create(
                JSONObject(call.arguments as Map<String, Any?>),
                GalleroSDKPluginResultDelegate(result)
            )
        }

    /**
     * A missing or null "documentID" becomes an empty string, so this handler never fails on it.
     * documentExists, loadDocument and cloneDocument make the same substitution.
     */
    private fun deleteDocument(call: MethodCall, methodResult: MethodChannel.Result) =
        handleMethodCall(call, methodResult) { methodCall, result ->
            SBDDocument.delete(
                call.argument<String>("documentID") ?: "",
                GalleroSDKPluginResultDelegate(result)
            )
        }


    /**
     * Takes no arguments; the call object is not inspected.
     */
    private fun storedDocumentIDs(call: MethodCall, methodResult: MethodChannel.Result) =
        handleMethodCall(call, methodResult) { methodCall, result -> storedDocumentIDsHandler(methodResult, methodCall, result) }

    private fun documentExists(call: MethodCall, methodResult: MethodChannel.Result) =
        handleMethodCall(call, methodResult) { methodCall, result ->
            SBDDocument.exists(call.argument<String>("documentID") ?: "", GalleroSDKPluginResultDelegate(result))
        }

    private fun loadDocument(call: MethodCall, methodResult: MethodChannel.Result) =
        handleMethodCall(call, methodResult) { methodCall, result ->
            SBDDocument.load(call.argument<String>("documentID") ?: "", GalleroSDKPluginResultDelegate(result))
        }

    private fun deleteAllDocuments(call: MethodCall, methodResult: MethodChannel.Result) =
        handleMethodCall(call, methodResult) { methodCall, result -> deleteAllDocumentsHandler(methodResult, methodCall, result) }

    /**
     * The page data is forwarded as one JSONObject without checks.
     */
    private fun addPage(call: MethodCall, methodResult: MethodChannel.Result) =
        handleMethodCall(call, methodResult) { methodCall, result ->
            val params = JSONObject(call.arguments as Map<String, Any?>)

            SBDDocument.addPage(params, GalleroSDKPluginResultDelegate(result))
        }

    private fun removePageFromDocument(call: MethodCall, methodResult: MethodChannel.Result) =
        handleMethodCall(call, methodResult) { methodCall, result ->
            val params = JSONObject(call.arguments as Map<String, Any?>)
            SBDDocument.removePage(params, GalleroSDKPluginResultDelegate(result))
        }

    private fun modifyPage(call: MethodCall, methodResult: MethodChannel.Result) =
        handleMethodCall(call, methodResult) { methodCall, result ->
            SBDDocument.modifyPage(
                JSONObject(call.arguments as Map<String, Any?>),
                GalleroSDKPluginResultDelegate(result)
            )
        }

    private fun removeAllPages(call: MethodCall, methodResult: MethodChannel.Result) =
        handleMethodCall(call, methodResult) { methodCall, result ->
            val params = JSONObject(call.arguments as Map<String, Any?>)
            // Unlike deleteDocument, a missing "documentID" is not defaulted here: get throws
            // JSONException and the reply is "JsonException".
            SBDDocument.removeAllPages(
                params.get("documentID").toString(),
                GalleroSDKPluginResultDelegate(result)
            )
        }


    private fun movePage(call: MethodCall, methodResult: MethodChannel.Result) =
        handleMethodCall(call, methodResult) { methodCall, result ->
            SBDDocument.movePage(
                JSONObject(call.arguments as Map<String, Any?>),
                GalleroSDKPluginResultDelegate(result)
            )
        }

    /**
     * A missing "pdfUri" is passed on as an empty string rather than rejected here.
     */
    private fun createDocumentFromPDF(call: MethodCall, methodResult: MethodChannel.Result) =
        handleMethodCall(call, methodResult) { methodCall, result ->
            SBDDocument.createFromPDF(
                call.argument<String>("pdfUri") ?: "",
                GalleroSDKPluginResultDelegate(result)
            )
        }

    private fun createDocumentFromLegacyPages(
        call: MethodCall,
        methodResult: MethodChannel.Result,
    ) = handleMethodCall(call, methodResult) { methodCall, result ->
        val params = call.arguments as Map<*, *>
        val pages = params["pages"]
        // Legacy pages carry "detectionStatus"; it is passed on as "detectionResult".
        if (pages is List<*>) {
            for (thisPage in pages) {
                // Entries that are not maps are skipped and forwarded unchanged, as is a "pages"
                // value that is not a list. Example: {"detectionStatus": "OK"} becomes
                // {"detectionResult": "OK"}, while a null or non-string status stays under its old
                // key.
                val page = thisPage as? MutableMap<Any?, Any?>
                if (page != null) {
                    val status = page["detectionStatus"]
                    if (status is String) {
                        page["detectionResult"] = status
                        page.remove("detectionStatus")
                    }
                }
            }
        }

        SBDDocument.createFromLegacyPages(
            JSONObject(params),
            GalleroSDKPluginResultDelegate(result)
        )
    }

    private fun cloneDocument(call: MethodCall, methodResult: MethodChannel.Result) =
        handleMethodCall(call, methodResult) { methodCall, result ->
            SBDDocument.clone(call.argument<String>("documentID") ?: "", GalleroSDKPluginResultDelegate(result))
        }

    /**
     * Runs action synchronously and turns any Exception it throws into a channel error whose code
     * depends on the type. IllegalArgumentException, including NumberFormatException, gives
     * "IllegalArgumentException", and JSONException gives "JsonException". Anything else, such as
     * a ClassCastException from a non-map argument, gives "UnknownException". Errors are not
     * caught, because only Exception is. The message may be null, and the exception is logged
     * after the reply.
     */
    private fun handleMethodCall(
        call: MethodCall,
        methodResult: MethodChannel.Result,
        action: (call: MethodCall, result: MethodChannel.Result) -> Unit
    ) {
        try {
            action.invoke(call, methodResult)
        } catch (error: Exception) {
            methodResult.error(
                when (error) {
                    is IllegalArgumentException -> {
                        "IllegalArgumentException"
                    }
                    is JSONException -> {
                        "JsonException"
                    }
                    else -> {
                        "UnknownException"
                    }
                },
                error.message,
                null
            )
            LoggerProvider.getLogger().logException(error)
        }
    }

    // Reports a canceled screen, an empty result, or the screen's result serialized with gson.
    private suspend fun dispatchActivityResult(
        activityResult: ActivityResult?,
        methodResult: MethodChannel.Result
    ) {
        // A null activityResult also counts as canceled, because null never equals RESULT_OK. Past
        // this check activityResult is non-null, so the safe calls below only guard data and
        // extras.
        if (activityResult?.resultCode != Activity.RESULT_OK) {
            dispatchCanceled(methodResult)
            return
        }
        // An OK result whose intent lacks data, extras or the "rtuResult" key is answered with
        // success(null) rather than an error.
        val rtuResult = activityResult?.data?.extras?.get("rtuResult")
        if (rtuResult == null) {
            returnEmptyResult(methodResult)
            return
        }
        // Serialization runs on the caller's dispatcher; every caller of this method is on
        // Dispatchers.Default at this point.
        val resultJson = gson.toJson(rtuResult)
        withContext(Dispatchers.Main) {
            methodResult.success(resultJson)
        }
    }

    /**
     * Every legacy screen, and the MRZ scanner's non-OK case, sends this same "CanceledException"
     * code and document-scanner message, posted on the main thread.
     */
    private suspend fun dispatchCanceled(methodResult: MethodChannel.Result) = withContext(Dispatchers.Main) { methodResult.error("CanceledException", "Document Scanner is canceled.", null) }

    /**
     * A null success value tells Dart that the screen finished without a result object.
     */
    private suspend fun returnEmptyResult(methodResult: MethodChannel.Result) = withContext(Dispatchers.Main) { methodResult.success(null) }
}
