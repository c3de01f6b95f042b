/*
 * Hosts a Flutter platform view that shows one scanner at a time inside a FrameLayout. On
 * construction it opens a camera channel for this view and a finder channel, then, if the creation
 * parameters hold a scannerConfiguration, attaches the matching detector wrapper, adds its view
 * and starts the shared camera lifecycle owner. Each detector gets the channels, the shared Gson
 * and a license-info supplier, and then talks to Flutter itself. Coroutines run in this object's
 * scope under one Job, so dispose, which detaches the detector, cancels that Job and destroys the
 * camera, also drops callbacks still pending.
 */
package io.gallero.sdk.flutter.camera

import android.content.Context
import android.content.MutableContextWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.barcode.ui.BarcodeScannerView
import io.gallero.sdk.docdetection.ui.DocumentScannerView
import io.gallero.sdk.flutter.ByteArrayToBase64TypeAdapter
import io.gallero.sdk.flutter.PageProcessorSizeAdapter
import io.gallero.sdk.flutter.PageSizeAdapter
import io.gallero.sdk.flutter.R
import io.gallero.sdk.flutter.camera.detectorWrappers.BarcodeDetector
import io.gallero.sdk.flutter.camera.detectorWrappers.DocumentDetector
import io.gallero.sdk.flutter.camera.detectorWrappers.IDetectorWrapper
import io.gallero.sdk.flutter.camera.detectorWrappers.MedicalCertificateDetector
import io.gallero.sdk.flutter.checkParam
import io.gallero.sdk.flutter.utils.LifecycleOwnerWrapper
import io.gallero.sdk.flutter.utils.getLicenseStatusJson
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.ui.camera.CustomCameraLifecycleOwner
import io.gallero.sdk.util.view.unwrapLifecycleOwner
import io.gallero.sdk_wrapper.json_helpers.SBGenericDocumentTypeAdapter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class GalleroCameraPlatformView(
    context: Context,
    private val messenger: BinaryMessenger,
    private val id: Int,
    creationParams: HashMap<String, Any>?,
) : PlatformView, CoroutineScope {
    /**
     * Always returned by getView; detector views are swapped in and out as its children.
     */
    private var rootView: FrameLayout = FrameLayout(context)
    private val context: Context
    private var job: Job
    private val galleroSDK = GalleroSDK(context)
    private var cameraChannel: MethodChannel
    private val finderChannel: MethodChannel
    /**
     * Holds at most one detector; it is replaced only after clearPrevDetectorState has detached
     * the old one.
     */
    private var currentDetector: IDetectorWrapper? = null
    /**
     * Shared by every detector kind, started after each attach and destroyed only in dispose.
     */
    private val customViewDisplayOwner = CustomCameraLifecycleOwner()

    private val creationParams: HashMap<String, Any>?

    private val returnContext = Dispatchers.Main

    /**
     * Passed to every detector. IDENTITY keeps Kotlin field names unchanged in JSON, and
     * serializeSpecialFloatingPointValues lets NaN and infinite values be written instead of
     * making Gson throw.
     */
    val gson: Gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
        .serializeSpecialFloatingPointValues()
        .registerTypeAdapter(ByteArray::class.java, ByteArrayToBase64TypeAdapter())
        .registerTypeAdapter(Page.Size::class.java, PageSizeAdapter())
        .registerTypeAdapter(GenericDocument::class.java, SBGenericDocumentTypeAdapter())
        .registerTypeAdapter(
            PageStorageProcessor.Configuration.Size::class.java,
            PageProcessorSizeAdapter()
        )
        .create()

    /**
     * Kotlin runs property initializers and this block in source order, so rootView, galleroSDK,
     * the owner and gson already exist when initCamera runs last.
     */
    init {
        this.context = context
        this.creationParams = creationParams
        // The view id gives each instance its own channel; for example, id 3 gives
        // gallero_sdk_camera_3.
        this.cameraChannel =
            MethodChannel(messenger, "gallero_sdk_camera_" + id.toString())
        // The name depends only on layout_orientation, so views with the same orientation use the
        // same finder channel name.
        this.finderChannel = MethodChannel(
            messenger,
            "gallero_sdk_camera.finder_" +
                    (this.creationParams?.get("layout_orientation") ?: ""),
        )

        job = Job()
        initCamera()
    }

    /**
     * Runs from init with the scannerConfiguration map; its detectorType entry must equal a
     * DetectorType name, otherwise valueOf throws.
     */
    private fun attachDetector(arguments: HashMap<String, Any>) {
        // Clearing comes before the license check, so an invalid license leaves the view empty,
        // with no old detector still running.
        clearPrevDetectorState()
        if (checkLicenseInvalid()) return
        currentDetector = when (DetectorType.valueOf(
            (arguments["detectorType"] as? String) ?: ""
        )) {
            DetectorType.barcode -> {
                val scanView = BarcodeScannerView(context)
                // The context must be a MutableContextWrapper whose base context unwraps to a
                // lifecycle owner; otherwise the cast or the !! throws.
                val lifecycleWrapper = LifecycleOwnerWrapper(
                    context,
                    scanView,
                    (context as MutableContextWrapper).baseContext.unwrapLifecycleOwner()!!
                )
                // The width and height of -1 fill the parent in both directions.
                rootView.addView(lifecycleWrapper, FrameLayout.LayoutParams(-1, -1))
                BarcodeDetector(
                    wrapper = lifecycleWrapper,
                    GalleroCameraPlatformView@ this,
                    cameraChannel,
                    finderChannel,
                    galleroSDK.createBarcodeDetector(),
                    galleroSDK.createBarcodeFileStorage(),
                    ImageFileIOProcessor(galleroSDK.fileIOProcessor()),
                    customViewDisplayOwner,
                    creationParams ?: hashMapOf(),
                    gson,
                    { galleroSDK.licenseInfo }
                )
            }

            DetectorType.mrz -> TODO("Mrz scanner is not implemented yet")
            DetectorType.ehic -> TODO("Health insurance scanner is not implemented yet")
            DetectorType.payform -> TODO("Payform scanner is not implemented yet")
            DetectorType.document -> {
                val scanView = DocumentScannerView(context)
                val lifecycleWrapper = LifecycleOwnerWrapper(
                    context,
                    scanView,
                    (context as MutableContextWrapper).baseContext.unwrapLifecycleOwner()!!
                )
                rootView.addView(lifecycleWrapper, FrameLayout.LayoutParams(-1, -1))
                DocumentDetector(
                    wrapper = lifecycleWrapper,
                    GalleroCameraPlatformView@ this,
                    cameraChannel,
                    customViewDisplayOwner,
                    creationParams ?: hashMapOf(),
                    galleroSDK.createPageProcessor(),
                    galleroSDK.createPageFileStorage(),
                    galleroSDK.createContourDetector(),
                    gson,
                    { galleroSDK.licenseInfo },
                )
            }

            DetectorType.mc -> {
                // The layout is inflated with attachToRoot false and then added by hand, so the
                // returned view is the wrapper itself and can be cast to FrameLayout.
                val scanView = LayoutInflater.from(context).inflate(
                    R.layout.gallero_wrapper,
                    this.rootView, false
                )
                this.rootView.addView(scanView)
                MedicalCertificateDetector(
                    containerView = scanView as FrameLayout,
                    GalleroCameraPlatformView@ this,
                    cameraChannel,
                    finderChannel,
                    customViewDisplayOwner,
                    creationParams ?: hashMapOf(),
                    galleroSDK.createMedicalCertificateRecognizer(),
                    galleroSDK.fileIOProcessor(),
                    gson,
                    { galleroSDK.licenseInfo }
                )
            }
        }
        // The detector gets its arguments before the camera starts, so it is set up before frames
        // arrive.
        currentDetector!!.attach(arguments)
        customViewDisplayOwner.startCamera()
    }

    /**
     * Returns true when the license is invalid and tells Flutter through onLicenseError, sending
     * the license status as JSON text.
     */
    private fun checkLicenseInvalid(): Boolean {
        if (!galleroSDK.licenseInfo.isValid) {
            // Dispatchers.Main replaces the scope's Default dispatcher for this call, so the
            // channel is invoked on the main thread, but the job still ties it to this view.
            launch(returnContext) {
                cameraChannel.invokeMethod(
                    "onLicenseError",
                    galleroSDK.licenseInfo.getLicenseStatusJson().toString()
                )
            }
            return true
        }
        return false
    }

    /**
     * Views are removed before detach; with no current detector only the view removal happens, so
     * repeated calls do no more.
     */
    private fun clearPrevDetectorState() {
        rootView.removeAllViews()
        currentDetector?.let { it.detach() }
        currentDetector = null
    }

    /**
     * With no creation parameters, or no scannerConfiguration map in them, no detector is attached
     * and the view stays an empty frame.
     */
    private fun initCamera() {
        creationParams?.let {
            val detectorConfig =
                it.checkParam<HashMap<String, Any>>("scannerConfiguration")
            if (detectorConfig != null) attachDetector(detectorConfig)
        }
    }

    override fun getView(): View {
        return rootView
    }

    override fun dispose() {
        clearPrevDetectorState()
        // Cancelling the job stops coroutines launched in this scope, such as a license error not
        // yet sent.
        job.cancel()
        customViewDisplayOwner.destroyCamera()
    }

    /**
     * Background work uses Dispatchers.Default, bound to the one job that dispose cancels.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job

    companion object {
        /** The licence providers handed to the barcode, document and medical-certificate detectors, as GalleroCameraInvoker (kinds 0, 1, other) calls them. */
        @JvmStatic
        fun queryLicenseInfo(view: GalleroCameraPlatformView) = view.galleroSDK.licenseInfo

        @JvmStatic
        fun readLicenseInfo(view: GalleroCameraPlatformView) = view.galleroSDK.licenseInfo

        @JvmStatic
        fun fetchLicenseInfo(view: GalleroCameraPlatformView) = view.galleroSDK.licenseInfo
    }
}
