/*
 * Launches a barcode scanner screen from a wrapped configuration and returns the scanned or
 * selected barcodes to the caller as an activity result. On creation it hands the configuration to
 * a camera configuration helper and builds confirmation-dialog defaults from theme attributes. It
 * then routes navigation events from the camera and permission view models to finishing, a
 * confirmation dialog, cancelling or a camera permission request. The nested contract builds the
 * launch intent through newIntentInternal and turns the result code and extras into a
 * subclass-defined result, so the keys written on one side must match the keys read on the other.
 */
package io.gallero.sdk.ui.view.barcode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.annotation.RestrictTo
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeCameraConfigurationHelper
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerJsonConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.json.BarcodeScannerNativeConfiguration
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeConfirmationDialog
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeConfirmationDialogConfiguration
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeConfirmationDialogInterface
import io.gallero.sdk.ui.view.barcode.dialog.BarcodeDialogFormat
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.barcode.R
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Abstract: concrete subclasses are launched through InternalResultContract, which passes their
 * class to newIntentInternal.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
abstract class InternalBarcodeScannerActivity : BaseBarcodeScannerActivity(),
    BarcodeConfirmationDialogInterface {
    /**
     * Assigned in create before applyConfiguration and before any dialog can be shown; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var confirmationDialogConfig: BarcodeConfirmationDialogConfiguration
    /**
     * Holds the configuration given in create; onResume later reads its isPlaySuccessBeep flag.
     */
    private val barcodeCameraConfigurationHelper = BarcodeCameraConfigurationHelper()

    override fun create(savedInstanceState: Bundle?) {
        // The wrapper bundle comes from newIntentInternal; if it or its inner JSON configuration
        // is absent, setConfiguration is never called.
        val configWrapper = intent.getBundleExtra("CUSTOM_CONFIGURATION")
        configWrapper?.let {
            val config = it.getParcelable<BarcodeScannerJsonConfiguration>("CUSTOM_CONFIGURATION")
            config?.let { conf ->
                val nativeConfig =
                    it.getParcelable<BarcodeScannerNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION")
                // The native configuration may be null and is passed on unchanged.
                barcodeCameraConfigurationHelper.setConfiguration(conf, nativeConfig)
            }
        }

        // The helper is configured before this call, and findViewById on the next line needs the
        // layout from provideLayoutId to exist once this call returns.
        super.onCreate(savedInstanceState)
        barcodeCameraView = findViewById(R.id.barcodeCameraView)!!
        barcodeCameraView.initCameraView(cameraUiSettings)

        // Defaults with confirmation off; the unnamed third argument is null, and colors and the
        // filled flag are resolved from the current theme through getColor and getBool.
        confirmationDialogConfig = BarcodeConfirmationDialogConfiguration(
            resultWithConfirmationEnabled = false,
            title = getString(R.string.barcode_confirmation_dialog_title),
            message = null,
            confirmButtonTitle = getString(R.string.barcode_confirmation_dialog_confirm),
            retryButtonTitle = getString(R.string.barcode_confirmation_dialog_retry),
            buttonsAccentColor = getColor(
                this,
                R.attr.barcode_confirmation_dialog_accent_color
            ),
            isConfirmButtonFilled = getBool(
                this,
                R.attr.barcode_confirmation_dialog_confirm_button_filled
            ),
            filledConfirmButtonTextColor = getColor(
                this,
                R.attr.barcode_confirmation_dialog_confirm_button_filled_text_color
            ),
            dialogTextFormat = BarcodeDialogFormat.TYPE_AND_CODE
        )
        // Must run after confirmationDialogConfig is assigned, because the helper receives that
        // object.
        applyConfiguration()
        // Both flows are collected in lifecycleScope, so collection stops when the activity is
        // destroyed, and both feed the same handler.
        cameraViewModel.navEvents
            .onEach { event: Event -> this.proceedBarcodeNavEvent(event) }
            .launchIn(lifecycleScope)
        permissionViewModel.navEvents
            .onEach { event: Event -> this.proceedBarcodeNavEvent(event) }
            .launchIn(lifecycleScope)
    }

    private fun applyConfiguration() {
        barcodeCameraConfigurationHelper.applyConfigurationValue(
            cameraViewModel,
            barcodeCameraView,
            confirmationDialogConfig
        )
    }

    override fun onResume() {
        super.onResume()
        // The beep is only switched on here, never off, so a disabled setting leaves the beeper as
        // it was.
        if (barcodeCameraConfigurationHelper.isPlaySuccessBeep) {
            beeper.setBleepEnabled(true)
        }
    }

    /**
     * Resolves a theme attribute to a resource id and then reads that boolean resource; if the
     * theme does not set the attribute, the id is 0 and getBoolean throws
     * Resources.NotFoundException.
     */
    private fun getBool(context: Context, booleanAttr: Int): Boolean {
        val res = context.resources
        val styledAttributes: TypedArray =
            context.obtainStyledAttributes(intArrayOf(booleanAttr))

        val resourceId = try {
            styledAttributes.getResourceId(0, 0)
        } finally {
            // Recycled in finally so the TypedArray is released even when the read throws.
            styledAttributes.recycle()
        }
        return res.getBoolean(resourceId)
    }

    /**
     * Same lookup as getBool, but the id is resolved to a color through ContextCompat.
     */
    private fun getColor(context: Context, colorAttr: Int): Int {
        val isConfirmationAccentColor: TypedArray =
            context.obtainStyledAttributes(intArrayOf(colorAttr))
        val id = try {
            isConfirmationAccentColor.getResourceId(0, 0)
        } finally {
            isConfirmationAccentColor.recycle()
        }
        return ContextCompat.getColor(context, id)
    }

    override fun onBarcodeConfirmed(result: BarcodeScanningResult) {
        // Called by the confirmation dialog when the user accepts the shown result.
        cameraViewModel.onResultConfirmed(result)
    }

    override fun onBarcodeRejected() {
        // Called when the user chooses retry, so the view model resumes scanning.
        cameraViewModel.onRestartScanning()
    }

    override fun provideLayoutId(): Int {
        return R.layout.gallero_sdk_activity_barcode_camera
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The base handling runs first; only the camera request code then notifies the permission
        // view model.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // request code used when asking for the camera permission
        if (requestCode == 2726) {
            permissionViewModel.cameraPermissionChanged()
        }
    }

    /**
     * Only sets the result; finishWithResult calls finish afterwards.
     */
    private fun returnSuccessResult(
        barcodeScanningResult: BarcodeScanningResult,
        barcodeImagePath: String?,
        barcodePreviewFramePath: String?
    ) {
        val resultIntent: Intent = buildResultIntent(
            barcodeScanningResult,
            barcodeImagePath,
            barcodePreviewFramePath
        )
        setResult(RESULT_OK, resultIntent)
    }

    /**
     * Path extras are written only when non-null, so getStringExtra in parseResult yields null for
     * them otherwise.
     */
    private fun buildResultIntent(
        barcodeScanningResult: BarcodeScanningResult,
        barcodeImagePath: String? = null,
        barcodePreviewFramePath: String? = null
    ): Intent {
        val resultIntent = Intent()
        resultIntent.putExtra("rtuResult", barcodeScanningResult)
        if (barcodeImagePath != null) {
            resultIntent.putExtra(SCANNED_BARCODE_IMAGE_PATH_EXTRA, barcodeImagePath)
        }
        if (barcodePreviewFramePath != null) {
            resultIntent.putExtra(SCANNED_BARCODE_PREVIEW_FRAME_PATH_EXTRA, barcodePreviewFramePath)
        }
        return resultIntent
    }

    /**
     * Activity result for the Gallero Barcode UI API.
     */
    interface InternalResult : GalleroActivityResult<BarcodeScanningResult>,
        BaseBarcodeScannerActivity.AutoCancellableResult {
        val barcodeImagePath: String?
        val barcodePreviewFramePath: String?
    }

    /**
     * Activity result contract for the Gallero Barcode UI API.
     */
    abstract class InternalResultContract<R : InternalResult>(private val activityClass: Class<*>) :
        ActivityResultContract<BarcodeScannerConfiguration, R>() {

        /**
         * Delegates to newIntentInternal so the wrapper keys match what create reads.
         */
        public override fun createIntent(
            context: Context,
            input: BarcodeScannerConfiguration
        ): Intent {
            return InternalBarcodeScannerActivity.newIntentInternal(context, activityClass, input)
        }

        /**
         * Example: code 501 gives isLicenseInvalid true and a null result; RESULT_CANCELED with
         * the timeout extra true marks an auto-cancel, while the same extra alongside RESULT_OK is
         * ignored.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): R {
            val isLicenseInvalid = resultCode == 501
            val sdkIsNotInitialized = resultCode == 502
            val isCancelledByTimeout =
                intent?.getBooleanExtra("CANCELLATION_REASON_TIMEOUT", false)
                    ?: false

            val result = if (resultCode == Activity.RESULT_OK && intent != null) {
                // On RESULT_OK with an intent, the rtuResult extra must be present, or the
                // non-null assertion throws.
                intent.getParcelableExtra<BarcodeScanningResult>("rtuResult")!!
            } else {
                null
            }
            return instantiateResult(
                resultCode, result, isLicenseInvalid, sdkIsNotInitialized,
                resultCode == Activity.RESULT_CANCELED && isCancelledByTimeout,
                intent?.getStringExtra(SCANNED_BARCODE_IMAGE_PATH_EXTRA),
                intent?.getStringExtra(SCANNED_BARCODE_PREVIEW_FRAME_PATH_EXTRA)
            )
        }

        /**
         * Subclasses build their concrete result type from the decoded values.
         */
        abstract fun instantiateResult(
            resultCode: Int, result: BarcodeScanningResult?,
            isLicenseInvalid: Boolean, sdkIsNotInitialized: Boolean, isAutoCancelledByTimeout: Boolean,
            barcodeImagePath: String?,
            barcodePreviewFramePath: String?
        ): R
    }

    /**
     * Events that match none of the branches are ignored.
     */
    private fun proceedBarcodeNavEvent(event: Event) {
        if (event is BarcodeNavigationEvents.BarcodeScanned) {
            // The preview stops at once while finishing waits; a null delayAfterScanMs becomes 0,
            // so finishing is posted without delay.
            barcodeCameraView.cameraBinding.barcodeScannerView.viewController.stopPreview()
            barcodeCameraView.postDelayed(
                {
                    finishWithResult(
                        event.result,
                        event.barcodeImagePath,
                        event.barcodePreviewFramePath
                    )
                },
                event.delayAfterScanMs ?: 0L
            )

        } else if (event is BarcodeNavigationEvents.BarcodesSelected) {
            barcodeCameraView.cameraBinding.barcodeScannerView.viewController.stopPreview()
            // Only automatic selection honours delayAfterScanMs: automaticSelection true with 500
            // waits 500 ms, while a manual selection finishes with no delay.
            barcodeCameraView.postDelayed(
                { finishWithResult(BarcodeScanningResult(event.selected)) },
                if (event.automaticSelection) event.delayAfterScanMs ?: 0L else 0L
            )

        } else if (event is BarcodeNavigationEvents.ShowConfirmationDialog) {
            showConfirmationDialog(event.result)

        } else if (event == CommonNavigationEvent.Cancel) {
            cancel()

        } else if (event == CommonNavigationEvent.InvalidLicense) {
            cancelWithInvalidLicense()

        } else if (event == BarcodeNavigationEvents.SnappingTimeOut) {
            onSnappingTimeout()

        } else if (event == PermissionEvents.RequestCameraPermission) {
            tryAskCameraPermission()

        } else if (event == PermissionEvents.ShowCameraPermissionSetting) {
            activateCameraPermission()

        }
    }

    private fun finishWithResult(
        result: BarcodeScanningResult,
        barcodeImagePath: String? = null,
        barcodePreviewFramePath: String? = null
    ) {
        // Inside one coroutine the beep comes first, then setResult, then finish; setResult must
        // come before finish to reach the caller.
        lifecycleScope.launch {
            beeper.playBleepSound()
            returnSuccessResult(result, barcodeImagePath, barcodePreviewFramePath)
            finish()
        }
    }

    private fun showConfirmationDialog(result: BarcodeScanningResult) {
        // Marks the result as pending in the view model before the dialog appears, and both steps
        // run on the UI thread.
        runOnUiThread {
            cameraViewModel.onResultConfirmationPending()
            val newInstance = BarcodeConfirmationDialog.newInstance(
                confirmationDialogConfig,
                result
            )
            // The fixed tag identifies the dialog in supportFragmentManager.
            newInstance.show(supportFragmentManager, CONFIRMATION_DIALOG_TAG)
        }
    }

    companion object {
        private const val CONFIRMATION_DIALOG_TAG = "BarcodeConfirmationFragmentTAG"

        const val SCANNED_BARCODE_IMAGE_PATH_EXTRA: String = "scannedBarcodeImagePath"

        const val SCANNED_BARCODE_PREVIEW_FRAME_PATH_EXTRA: String =
            "scannedBarcodePreviewFramePath"

        /**
         * Create a new instance of Barcode Scanner Activity Intent, based on a given configurations object.
         */
        @JvmStatic
        fun <A> newIntentInternal(
            context: Context, activityClass: Class<A>,
            scannerConfiguration: BarcodeScannerConfiguration
        ): Intent {
            // Both configurations go into one wrapper bundle, stored under the same key that
            // create uses to read it back.
            val intent = Intent(context, activityClass)
            val configWrapper = Bundle()
            configWrapper.putParcelable("CUSTOM_CONFIGURATION", scannerConfiguration.params)
            configWrapper.putParcelable("NATIVE_CUSTOM_CONFIGURATION", scannerConfiguration.nativeParams)
            intent.putExtra("CUSTOM_CONFIGURATION", configWrapper)
            return intent
        }
    }
}
