/*
 * Connects a Flutter engine to the Gallero Android SDK. It opens the "gallero_sdk" method channel
 * and two barcode callback channels, registers the camera and cropping platform views, answers a
 * few calls itself and hands every other call to subplugins kept by the delegated subplugin
 * manager. Each call runs in a coroutine on the IO dispatcher and replies on the main dispatcher.
 * The shared galleroSDK instance is assigned only by initGalleroSdk, which then rebuilds the
 * subplugins. Activity callbacks add and remove the activity-bound subplugins, and engine detach
 * cancels the job and clears every subplugin.
 */
package io.gallero.sdk.flutter

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.annotation.NonNull
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.flutter.camera.CameraFactory
import io.gallero.sdk.flutter.camera.CroppingViewFactory
import io.gallero.sdk.flutter.utils.getLicenseStatusJson
import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.process.DocumentQualityAnalyzer
import io.gallero.sdk.process.model.DocumentQuality
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeScannerActivity
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.document.operations.setup.SBDSetupOperations
import io.gallero.sdk_wrapper.document.rtuui.SBDRtuUi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlin.math.max

/**
 * Subplugin registration and callMethod dispatch come from the SdkSubpluginManager delegate, so
 * this class only decides which subplugins exist at each lifecycle stage.
 */
class GalleroSdkPlugin : CoroutineResultHandler(), FlutterPlugin, ActivityAware, MethodCallHandler, CoroutineScope, PluginRegistry.ActivityResultListener, ISdkSubpluginManager by SdkSubpluginManager() {
    /**
     * Parent of every coroutine launched from onMethodCall; cancelling it in onDetachedFromEngine
     * also cancels calls still in flight.
     */
    private var job: Job = Job()

    /**
     * Launches without an explicit dispatcher run on Default; onMethodCall overrides this with IO.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Default

    private var channel: MethodChannel? = null
    /**
     * Assigned only in initGalleroSdk; until then no subplugin is built (they all take it).
     */
    private lateinit var galleroSDK: GalleroSDK
    /**
     * Passed to the barcode subplugins so they can send data back to Dart over the same engine;
     * null until onAttachedToEngine.
     */
    var batchBarcodeCallbackChannel: MethodChannel? = null
    var rtuBarcodeCallbackChannelV2: MethodChannel? = null
    private var appContext: Context? = null
    private var currentActivity: Activity? = null
    /**
     * IDENTITY keeps Kotlin field names unchanged in JSON, and the adapters handle types that
     * cross to Dart, such as byte arrays written as Base64 strings; this instance is shared with
     * PageProcessorPlugin and SharedLogicPlugin.
     */
    private val gson: Gson = GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
            .registerTypeAdapter(ByteArray::class.java, ByteArrayToBase64TypeAdapter())
            .registerTypeAdapter(Page.Size::class.java, PageSizeAdapter())
            .registerTypeAdapter(PageStorageProcessor.Configuration.Size::class.java, PageProcessorSizeAdapter())
            .registerTypeAdapter(ParametricFilter::class.java, ParametricFilterTypeAdapter())
            .create()

    /**
     * The activity-bound and shared-logic subplugins are removed; context-aware subplugins stay
     * registered across activity changes.
     */
    private fun detachActivityAwareSubplugins() {
        detachSubpluginByType(GalleroSdkUiPlugin::class.java)
        detachSubpluginByType(ImageRecognizerPlugin::class.java)
        detachSubpluginByType(BarcodeLogicPlugin::class.java)
        detachSubpluginByType(SharedLogicPlugin::class.java)
    }

    /**
     * Builds fresh instances bound to the given activity each time, so every attach must be paired
     * with detachActivityAwareSubplugins on detach.
     */
    private fun attachActivityAwareSubplugins(activity: Activity) {
        // The activity attaches at the app's start, before Dart's initGalleroSdk has made the SDK;
        // initGalleroSdk then adds these subplugins for the attached activity.
        if (!::galleroSDK.isInitialized) return
        attachSubplugin(GalleroSdkUiPlugin(activity, batchBarcodeCallbackChannel, rtuBarcodeCallbackChannelV2, coroutineResultHandler = this, galleroSDK = galleroSDK))
        attachSubplugin(ImageRecognizerPlugin(activity, subpluginManager = this, galleroSDK = galleroSDK))
        registerSharedLogicPlugin(activity)
    }

    private fun attachContextAwareSubplugins(context: Context) {
        attachSubplugin(PageFileStoragePlugin(coroutineResultHandler = this, galleroSDK = galleroSDK))
        attachSubplugin(PageProcessorPlugin(context, subpluginManager = this, galleroSDK = galleroSDK, gson))
    }

    /**
     * The channel names must match the ones used on the Dart side; the callback channels are
     * created here so they exist before any subplugin that receives them is built.
     */
    override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        appContext = flutterPluginBinding.applicationContext
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "gallero_sdk")
        batchBarcodeCallbackChannel = MethodChannel(flutterPluginBinding.binaryMessenger, "batch_barcode_data_mapper")
        rtuBarcodeCallbackChannelV2 = MethodChannel(flutterPluginBinding.binaryMessenger, "barcode_data_mapper_v2")

        flutterPluginBinding.platformViewRegistry.registerViewFactory("gallero_sdk_camera", CameraFactory(flutterPluginBinding.binaryMessenger))
        flutterPluginBinding.platformViewRegistry.registerViewFactory("gallero_sdk_cropping", CroppingViewFactory(flutterPluginBinding.binaryMessenger))

        channel?.setMethodCallHandler(this)

        LoggerProvider.getLogger().d("GalleroSdkPlugin", "onAttachedToEngine")
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ): Boolean {
        // SBDRtuUi sees the activity result first; only when it does not claim the request code
        // does the inherited CoroutineResultHandler handling run, because the || short-circuits.
        return (SBDRtuUi.onActivityResult(requestCode, resultCode, data)) ||
                super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
        // Work leaves the platform thread at once, and every reply switches back to
        // Dispatchers.Main because Flutter method results are sent on the platform thread.
        launch(Dispatchers.IO) {
            when (call.method) {
                "getLicenseStatus" -> {
                    // License status needs an attached activity; without one the call fails with
                    // an empty error code.
                    currentActivity?.run {
                        isLicenseValid(this, call, result)
                    } ?: withContext(Dispatchers.Main) {
                        result.error("", "Gallero SDK not attached to activity", null)
                    }
                }
                "initGalleroSdk" -> {
                    // Uses the application context captured in onAttachedToEngine, so
                    // initialization can run before any activity is attached.
                    appContext?.run {
                        initGalleroSdk(this, call, result)
                    } ?: withContext(Dispatchers.Main) {
                        result.error("", "Gallero SDK not bound to application", null)
                    }
                }
                "analyzeQualityOfDocument" -> {
                    currentActivity?.run {
                        analyzeQualityOfDocument(call, result)
                    } ?: withContext(Dispatchers.Main) {
                        result.error("", "Gallero SDK not attached to activity", null)
                    }
                }
                else -> {
                    // Unknown methods go to the registered subplugins, and notImplemented is sent
                    // only when none of them handles the call.
                    if (!this@GalleroSdkPlugin.callMethod(call, result))
                        withContext(Dispatchers.Main) {
                            result.notImplemented()
                        }
                }
            }
        }
    }

    private suspend fun analyzeQualityOfDocument(call: MethodCall, methodResult: Result) {
        // All three outcomes and any thrown exception each end in exactly one reply.
        withContext(Dispatchers.Default) {
            try {
                val analyzer: DocumentQualityAnalyzer = galleroSDK.createDocumentQualityAnalyzer()

                // A missing "page" argument becomes an empty map, so toPage is still called and
                // any failure it raises lands in the catch block.
                val page = call.argument<HashMap<*, *>>("page") ?: HashMap<Any?, Any?>()
                val processorSize = call.argument<HashMap<*, *>>("analyzerImageSizeLimit")?.let {
                    it.toPageProcessorSizeConfig(gson)
                }
                val pageToAnalyze = page.toPage(gson)
                val pageStorage = galleroSDK.createPageFileStorage()
                // Both image locations are looked up by the same page id in a page file storage; a
                // null path becomes a File with an empty path.
                val pageImageFile: File = pageStorage.getImageURI(pageToAnalyze.pageId, PageFileType.DOCUMENT).path?.let { File(it) } ?: File("")
                val pageOriginalImageFile: File = pageStorage.getImageURI(pageToAnalyze.pageId, PageFileType.ORIGINAL).path?.let { File(it) } ?: File("")
                // Prefer the document image, fall back to the original image
                val pageFileToAnalyze = if (pageImageFile.exists()) {
                    pageImageFile
                } else if (pageOriginalImageFile.exists() ){
                    pageOriginalImageFile
                } else {
                    null
                }
                if (pageFileToAnalyze != null) {
                    var processedBitmap: Bitmap? = galleroSDK.fileIOProcessor().readImage(pageFileToAnalyze)
                    if (processorSize != null) {
                        // The limit is a single edge length taken from the larger side, e.g. a
                        // 1200x800 size gives 1200.
                        analyzer.setAnalyzerImageSizeLimit(max(processorSize.width, processorSize.height))
                    }
                    // If the image could not be read, quality stays null and the call is answered
                    // with "bitmap not found".
                    val quality: DocumentQuality? = processedBitmap?.let { analyzer.analyzeInBitmap(it, 0) }
                    if (quality != null) {
                        val retValue = JsonObject()
                        // The reply is a JSON string such as {"documentQuality":"<name>"} that
                        // holds the enum constant name.
                        retValue.addProperty("documentQuality", quality.name)
                        withContext(Dispatchers.Main) {
                            methodResult.success(retValue.toString())
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            methodResult.error("IllegalArgumentException", "bitmap not found", null)
                        }
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        methodResult.error("IllegalArgumentException", "Page does not have any available images to estimate quality", null)
                    }
                }
            } catch (ex: Throwable) {
                withContext(Dispatchers.Main) {
                    // Every Throwable is reported under the code IllegalStateException whatever
                    // its real type, including a failed access to galleroSDK before
                    // initialization.
                    methodResult.error("IllegalStateException", ex.message, null)
                }
            }
        }
    }

    private suspend fun isLicenseValid(activity: Activity, call: MethodCall, methodResult: Result) {
        // Builds a new GalleroSDK from the activity instead of reading the shared field, so this
        // call does not depend on initGalleroSdk having assigned it.
        withContext(Dispatchers.Main) {
            try {
                val licenseInfo = getLicenseStatusJson(GalleroSDK(activity).licenseInfo)
                methodResult.success(licenseInfo.toString())
            } catch (ex: Throwable) {
                LoggerProvider.getLogger().e("GalleroSdkPlugin", ex.toString())
                methodResult.error("Sdk exception", ex.localizedMessage, null)
            }
        }
    }

    /**
     * No success reply is sent here: methodResult is wrapped in GalleroSDKPluginResultDelegate and
     * handed to initializeSdk, and only a thrown exception is answered directly.
     */
    private suspend fun initGalleroSdk(appContext: Context?, call: MethodCall, methodResult: Result) {
        withContext(Dispatchers.Main) {
            try {
                // If the context is not an Application the cast throws, and the catch reports it
                // with the exception's simple class name as the code.
                val application = appContext as Application
                // The whole argument map becomes the setup JSON; a non-map argument fails the cast
                // and is reported by the catch.
                val setupConfig = JSONObject(call.arguments as Map<*, *>)
                // Each license error is serialized with the shared gson and pushed to Dart as
                // "onLicenseError" on the main channel, with a null message sent as an empty
                // string.
                SBDSetupOperations.initializeSdk(
                        application, setupConfig,
                        GalleroSDKPluginResultDelegate(methodResult)
                ) { status, feature, errorMessage ->
                    val licenseError = gson.toJson(FlutterPluginLicenseError(status, feature, errorMessage ?: ""))
                    channel?.invokeMethod("onLicenseError", licenseError)
                }

                // Assigned after initializeSdk returns and before any subplugin is built, since
                // every subplugin receives this instance.
                galleroSDK = GalleroSDK(appContext)

                // Clearing first drops subplugins from any earlier initialization, so calls never
                // reach ones that hold a previous SDK instance.
                clearPlugins()
                // Activity-bound and shared-logic subplugins are added only if an activity is
                // attached right now; later activity attaches add them again.
                currentActivity?.run {
                    attachActivityAwareSubplugins(this)
                }
                attachContextAwareSubplugins(appContext)
            } catch (ex: Throwable) {
                LoggerProvider.getLogger().e("SDK", ex.toString())
                methodResult.error(ex.javaClass.simpleName, ex.message, null)
            }
        }
    }

    /**
     * BarcodeLogicPlugin gets the V2 RTU barcode channel and SharedLogicPlugin gets the batch
     * channel. The factories are lambdas, so each detector, storage or IO processor comes from a
     * new GalleroSDK for the activity only when a subplugin asks for one, and the two intent
     * builders choose the single or batch scanner screen.
     */
    private fun registerSharedLogicPlugin(activity: Activity) {
        attachSubplugin(
                BarcodeLogicPlugin(
                        activity,
                        rtuBarcodeCallbackChannelV2,
                        subpluginManager = this
                )
        )
        attachSubplugin(
                SharedLogicPlugin(
                        activity,
                        batchBarcodeCallbackChannel,
                        coroutineResultHandler = this,
                        gson,
                        { GalleroSDK(activity).createBarcodeDetector() },
                        { GalleroSDK(activity).createBarcodeFileStorage() },
                        { GalleroSDK(activity).fileIOProcessor() },
                        { activity, config -> BarcodeScannerActivity.newIntent(activity, config) },
                        { activity, config -> BatchBarcodeScannerActivity.newIntent(activity, config) },
                )
        )
    }

    /**
     * Leaves the subplugins from attachContextAwareSubplugins registered, because only the
     * activity-aware and shared-logic ones are detached.
     */
    override fun onDetachedFromActivity() {
        currentActivity = null
        detachActivityAwareSubplugins()
    }

    override fun onAttachedToActivity(@NonNull binding: ActivityPluginBinding) {
        val activity = binding.activity
        // Each new binding needs its own registration for activity results to reach
        // onActivityResult.
        binding.addActivityResultListener(this)
        currentActivity = activity
        attachActivityAwareSubplugins(activity)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        currentActivity = null
        detachActivityAwareSubplugins()
    }

    /**
     * Repeats the onAttachedToActivity steps so the recreated activity gets fresh activity-bound
     * subplugins.
     */
    override fun onReattachedToActivityForConfigChanges(@NonNull binding: ActivityPluginBinding) {
        val activity = binding.activity
        binding.addActivityResultListener(this)
        currentActivity = activity
        attachActivityAwareSubplugins(activity)
    }

    override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
        // Cancels the coroutine job first so pending calls stop, then drops every registered
        // subplugin.
        job.cancel()
        clearPlugins()
        LoggerProvider.getLogger().d("GalleroSdkPlugin", "onDetachedFromEngine")
    }

    companion object {
        /** registerSharedLogicPlugin's providers, as ActivityProviderFunction (kinds 0, 1, other) calls them. */
        @JvmStatic
        fun createBarcodeDetector2(activity: Activity) = GalleroSDK(activity).createBarcodeDetector()

        @JvmStatic
        fun createBarcodeFileStorage2(activity: Activity) = GalleroSDK(activity).createBarcodeFileStorage()

        @JvmStatic
        fun createFileIOProcessor(activity: Activity) = GalleroSDK(activity).fileIOProcessor()
    }
}
