/*
 * The batch barcode scanner screen: the barcode camera over a bottom-sheet list. Barcodes the
 * camera reads (or that are tapped in the selection overlay) are added to the list, the formatter
 * titles them, and scanning goes on; submit returns the listed barcodes, cancel and the licence
 * gate end the screen as the single barcode screen does. The JSON configuration travels in the
 * intent; the native one (formatter, filter class, icons) cannot be parcelled and stays in the
 * process under an id the intent carries.
 */
package io.gallero.sdk.ui.view.barcode.batch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.annotation.RestrictTo
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.barcode.BarcodeNavigationEvents
import io.gallero.sdk.ui.view.barcode.BaseBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.BatchBarcodeNavEvent
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeCameraConfigurationHelper
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.json.BatchBarcodeScannerNativeConfiguration
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@RestrictTo(RestrictTo.Scope.LIBRARY)
abstract class InternalBatchBarcodeScannerActivity : BaseBarcodeScannerActivity() {

    /**
     * The view model is created on first access from the injected factory, so injection has to run
     * before create touches it.
     */
    val batchBarcodeListViewModel: BatchBarcodeListViewModel by viewModels { factory }
    lateinit var batchBarcodeListView: BatchBarcodeListView
    /**
     * Holds the JSON and native configuration between setConfiguration and
     * applyConfigurationValue.
     */
    private val configurationHelper = BatchBarcodeCameraConfigurationHelper()
    /**
     * Kept so that onDestroy can remove this screen's entry from nativeConfigurations.
     */
    private var nativeConfigurationId: String? = null

    /**
     * The configuration is read from the intent before super.onCreate, and views are looked up
     * only after it. Events are collected only after all three view models are attached and
     * configured.
     */
    override fun create(savedInstanceState: Bundle?) {
        val configWrapper = intent.getBundleExtra(CUSTOM_CONFIGURATION)
        nativeConfigurationId = intent.getStringExtra(NATIVE_CONFIGURATION_ID)
        // null when the intent carries no id or the entry is gone; the map lives in process
        // memory, so a restarted process starts with it empty.
        val nativeConfig = nativeConfigurationId?.let { nativeConfigurations[it] }
        configurationHelper.setConfiguration(
            configWrapper?.getParcelable<BatchBarcodeScannerJsonConfiguration>(CUSTOM_CONFIGURATION), nativeConfig
        )

        super.onCreate(savedInstanceState)
        // Fails at once with a NullPointerException if the layout lacks this view.
        barcodeCameraView = findViewById(R.id.barcodeCameraView)!!
        barcodeCameraView.initCameraView(cameraUiSettings)
        batchBarcodeListView = findViewById(R.id.batchBarcodeListView)!!
        // With no formatter, onBarcodesScanned returns right after listing the barcodes, and they
        // get no formatted data.
        batchBarcodeListViewModel.formattedBarcodeDataMapper = nativeConfig?.formattedBarcodeDataMapper
        configurationHelper.applyConfigurationValue(
            barcodeCameraView, cameraViewModel, batchBarcodeListViewModel, batchBarcodeListView, this
        )
        batchBarcodeListView.attachViewModel(batchBarcodeListViewModel)
        // The delegate is asked for each barcode, so barcodes already in the list stay highlighted
        // when the selection layer is enabled.
        barcodeCameraView.setBarcodeHighlightedDelegate { batchBarcodeListViewModel.isHighlighted(it) }

        // Events from all three view models funnel into one handler; collection ends when the
        // lifecycle scope does.
        cameraViewModel.navEvents.onEach { proceedNavEvent(it) }.launchIn(lifecycleScope)
        permissionViewModel.navEvents.onEach { proceedNavEvent(it) }.launchIn(lifecycleScope)
        batchBarcodeListViewModel.navEvents.onEach { proceedNavEvent(it) }.launchIn(lifecycleScope)
        // Scanning pauses while the details sheet is open.
        batchBarcodeListViewModel.isDetailsOpen.onEach { cameraViewModel.stopNewFrames.value = it }.launchIn(lifecycleScope)
    }

    override fun onResume() {
        super.onResume()
        // The beep is switched on at each resume if the configuration asks for it; nothing here
        // switches it off.
        if (configurationHelper.isPlaySuccessBeep()) {
            beeper.setBleepEnabled(true)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The list view gets the back press first; the activity handles it only when the list view
        // returns false.
        if (!batchBarcodeListView.onBackPressed()) super.onBackPressed()
    }

    override fun onDestroy() {
        // The entry is removed only when the activity is finishing, so a recreated instance
        // reading the same intent still finds it.
        if (isFinishing) nativeConfigurationId?.let { nativeConfigurations.remove(it) }
        super.onDestroy()
    }

    override fun provideLayoutId(): Int = R.layout.gallero_sdk_activity_batch_barcode_camera

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the camera permission request is passed on to the permission view model.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            permissionViewModel.cameraPermissionChanged()
        }
    }

    /**
     * Trace: a frame with two barcodes stops frames and arrives as BarcodeScanned, the list adds
     * those not yet listed and sends NewBarcodesProcessed, and then the beep plays and scanning
     * restarts. NewBarcodesProcessed is sent even when nothing was new, so a rescan of listed
     * barcodes also beeps. Events without a branch here are ignored.
     */
    private fun proceedNavEvent(event: Event) {
        when (event) {
            is BarcodeNavigationEvents.BarcodeScanned -> batchBarcodeListViewModel.onBarcodesScanned(event.result.barcodeItems)
            is BarcodeNavigationEvents.BarcodesSelected -> batchBarcodeListViewModel.onBarcodesScanned(event.selected)
            // The list took the new barcodes: beep, and read the next ones.
            BatchBarcodeNavEvent.NewBarcodesProcessed -> lifecycleScope.launch {
                beeper.playBleepSound()
                // While the details sheet is open, frames stay stopped; closing it sets
                // stopNewFrames back to false through the isDetailsOpen collector.
                if (!batchBarcodeListViewModel.isDetailsOpen.value) cameraViewModel.onRestartScanning()
            }
            is BatchBarcodeNavEvent.BarcodesScanFinished -> {
                // The "rtuResult" key must match the one parseResult reads.
                setResult(RESULT_OK, Intent().putExtra("rtuResult", BarcodeScanningResult(event.barcodes)))
                finish()
            }
            CommonNavigationEvent.Cancel -> cancel()
            CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            BarcodeNavigationEvents.SnappingTimeOut -> onSnappingTimeout()
            PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
        }
    }

    /** Activity result of the batch barcode screen. */
    interface InternalResult : GalleroActivityResult<BarcodeScanningResult>, AutoCancellableResult

    abstract class InternalResultContract<R : InternalResult>(private val activityClass: Class<*>) :
        ActivityResultContract<BatchBarcodeScannerConfiguration, R>() {

        override fun createIntent(context: Context, input: BatchBarcodeScannerConfiguration): Intent =
            newIntentInternal(context, activityClass, input)

        override fun parseResult(resultCode: Int, intent: Intent?): R {
            val result = if (resultCode == Activity.RESULT_OK && intent != null) {
                // A RESULT_OK intent without "rtuResult" throws here.
                intent.getParcelableExtra<BarcodeScanningResult>("rtuResult")!!
            } else null
            // The timeout extra counts only together with RESULT_CANCELED: RESULT_CANCELED with
            // the extra true gives isAutoCancelledByTimeout true, and RESULT_OK with the same
            // extra gives false.
            val isCancelledByTimeout = intent?.getBooleanExtra("CANCELLATION_REASON_TIMEOUT", false) ?: false
            return instantiateResult(
                resultCode, result, resultCode == NFBaseActivity.RESULT_LICENSE_INVALID, resultCode == NFBaseActivity.RESULT_SDK_NOT_INITIALIZED,
                resultCode == Activity.RESULT_CANCELED && isCancelledByTimeout
            )
        }

        abstract fun instantiateResult(
            resultCode: Int, result: BarcodeScanningResult?,
            isLicenseInvalid: Boolean, sdkIsNotInitialized: Boolean, isAutoCancelledByTimeout: Boolean,
        ): R
    }

    companion object {
        private const val CUSTOM_CONFIGURATION = "CUSTOM_CONFIGURATION"
        private const val NATIVE_CONFIGURATION_ID = "NATIVE_CUSTOM_CONFIGURATION_ID"
        /**
         * Entries for the whole process, keyed by intent id. One is added for each new intent and
         * removed only by a finishing screen that read its id.
         */
        private val nativeConfigurations = ConcurrentHashMap<String, BatchBarcodeScannerNativeConfiguration>()

        /** An intent for the batch barcode screen with the given configuration. */
        @JvmStatic
        fun <A> newIntentInternal(
            context: Context, activityClass: Class<A>,
            scannerConfiguration: BatchBarcodeScannerConfiguration
        ): Intent {
            // A fresh id for each intent, so each intent has its own entry, including those built
            // by InternalResultContract.createIntent.
            val id = UUID.randomUUID().toString()
            nativeConfigurations[id] = scannerConfiguration.nativeParams
            val configWrapper = Bundle()
            // The JSON parameters go into a Bundle under the same key as the extra, and create
            // reads them back in two steps: getBundleExtra, then getParcelable.
            configWrapper.putParcelable(CUSTOM_CONFIGURATION, scannerConfiguration.params)
            return Intent(context, activityClass)
                .putExtra(CUSTOM_CONFIGURATION, configWrapper)
                .putExtra(NATIVE_CONFIGURATION_ID, id)
        }
    }
}
