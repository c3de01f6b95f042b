/*
 * Runs the license plate scanner screen and returns a confirmed scan to the caller. In create, an
 * optional custom configuration is read from the intent and the layout is set. Navigation events
 * from both view models are then routed into handleNavigation, and camera permission changes are
 * copied into the scanner view model. The confirmation dialog style is built, the configuration is
 * applied, and the camera view is attached to both view models. A scanned plate opens a
 * confirmation dialog: confirming finishes with RESULT_OK and the result, while rejecting restarts
 * scanning.
 */
package io.gallero.sdk.ui.view.licenseplate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.ui.licenseplate.R
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.licenseplate.configuration.LicensePlateScannerConfigurationHelper
import io.gallero.sdk.ui.view.licenseplate.configuration.json.LicensePlateScannerJsonConfiguration
import io.gallero.sdk.ui.view.licenseplate.configuration.json.LicensePlateScannerNativeConfiguration
import io.gallero.sdk.ui.view.licenseplate.dialog.LicensePlateConfirmationDialog
import io.gallero.sdk.ui.view.licenseplate.dialog.LicensePlateConfirmationDialogInterface
import io.gallero.sdk.ui.view.licenseplate.dialog.LicensePlateDialogConfig
import io.gallero.sdk.ui.view.licenseplate.entity.LicensePlateScannerResult
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The activity containing the license plate scanner logic.
 */
abstract class BaseLicensePlateScannerActivity : NFBaseActivity(),
    LicensePlateConfirmationDialogInterface {

//region DATA

    private val configurationHelper = LicensePlateScannerConfigurationHelper()

    /**
     * Both view models below are created lazily from this factory, so it must be set before either
     * one is first read.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory
    private val viewModel: LicensePlateScannerCameraViewModel by viewModels {
        factory
    }
    private val permissionViewModel: PermissionViewModel by viewModels {
        factory
    }

    /**
     * Assigned in create, and it must be found before applyConfiguration and the attach calls use
     * it.
     */
    private lateinit var licensePlateCameraView: LicensePlateCameraView

    /**
     * Built in create before applyConfiguration, which hands it to the configuration helper, and
     * processScannedResult passes it to every dialog.
     */
    private lateinit var confirmationDialogConfig: LicensePlateDialogConfig

//endregion

//region UI

    override fun create(savedInstanceState: Bundle?) {

        // Apply custom configuration to the license plate scanner (if any)
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let {
            // The helper is configured only when the bundle holds a JSON configuration. The native
            // configuration is optional and may be null.
            it.getParcelable<LicensePlateScannerJsonConfiguration>("CUSTOM_CONFIGURATION")
                ?.let { jsonConfig ->
                    val nativeCustomConfiguration =
                        it.getParcelable<LicensePlateScannerNativeConfiguration>(
                            "NATIVE_CUSTOM_CONFIGURATION"
                        )
                    configurationHelper.setConfiguration(jsonConfig, nativeCustomConfiguration)
                }
        }
        setContentView(R.layout.gallero_sdk_activity_license_plate_camera)
        super.onCreate(savedInstanceState)

        // Observe for navigation and permission events
        viewModel.navEvents.onEach {
            handleNavigation(it)
        }.launchIn(lifecycleScope)

        permissionViewModel.navEvents.onEach {
            handleNavigation(it)
        }.launchIn(lifecycleScope)

        // Each permission value is written into cameraOpened, so the camera state follows the
        // permission state, including revocation.
        permissionViewModel.cameraPermissionGranted.onEach {
            viewModel.cameraOpened.value = it
        }.launchIn(lifecycleScope)

        // This lookup depends on the layout set above, and it has to happen before initCameraView
        // and applyConfiguration use the view.
        licensePlateCameraView = findViewById(R.id.licensePlateCameraView)!!

        // Init camera view with the provided camera settings
        licensePlateCameraView.initCameraView(
            cameraUiSettings
        )

        // Confirmation dialog configuration
        confirmationDialogConfig = LicensePlateDialogConfig(
            getString(R.string.license_plate_confirmation_dialog_title),
            getString(R.string.license_plate_confirmation_dialog_message),
            getString(R.string.license_plate_confirmation_dialog_confirm),
            getString(R.string.license_plate_confirmation_dialog_retry),
            getColor(
                this,
                R.attr.license_plate_confirmation_dialog_accent_color
            ),
            getBool(
                this,
                R.attr.license_plate_confirmation_dialog_confirm_button_filled
            ),
            getColor(
                this,
                R.attr.license_plate_confirmation_dialog_confirm_button_filled_text_color
            )
        )

        // Apply view model configuration
        applyConfiguration(viewModel.scanner)

        licensePlateCameraView.attachViewModel(viewModel)
        licensePlateCameraView.attachPermissionViewModel(permissionViewModel)
    }

    /**
     * Hands the scanner, view model, camera view and dialog configuration to the helper, with this
     * activity as the context, so it can apply the stored custom configuration to all of them.
     */
    private fun applyConfiguration(recognizer: LicensePlateScanner) {
        configurationHelper.applyConfigurationValue(
            viewModel,
            licensePlateCameraView,
            recognizer,
            confirmationDialogConfig,
            this
        )
    }

    /**
     * Because `when` is used as a statement, any event type not listed here is ignored.
     */
    private fun handleNavigation(event: Event) {
        when (event) {
            is CommonNavigationEvent.Cancel -> cancel()
            is CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            is PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
            is PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            is LicensePlateNavigationEvent.LicensePlateScanned -> processScannedResult(event.rtuResult)
        }
    }

    private fun processScannedResult(result: LicensePlateScannerResult) {
        // Shows the result confirmation dialog on the UI thread
        runOnUiThread {
            // The view model is told a confirmation is pending before the dialog is shown. The
            // dialog callbacks below then either finish the activity or restart scanning.
            viewModel.onResultConfirmationPending()
            LicensePlateConfirmationDialog.newInstance(confirmationDialogConfig, result)
                .show(supportFragmentManager, CONFIRMATION_DIALOG_TAG)
        }
    }

//endregion


    override fun onResume() {
        super.onResume()
        // The permission is checked on every resume, so a change made in the system settings takes
        // effect when the user returns.
        permissionViewModel.checkPermission()
    }

    override fun onPause() {
        // The view model is paused before the superclass handles onPause.
        viewModel.pause()
        super.onPause()
    }

    /**
     * Return the created intent containing the scanner result
     */
    private fun buildResultIntent(result: LicensePlateScannerResult): Intent {
        val resultIntent = Intent()
        resultIntent.putExtra("rtuResult", result)
        return resultIntent
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Camera permission request code
        if (requestCode == 2726) {
            permissionViewModel.cameraPermissionChanged()
        }
    }

//region RESULT CONFIRMATION

    override fun onLicensePlateConfirmed(result: LicensePlateScannerResult) {
        // The caller reads the result from the "rtuResult" extra.
        setResult(Activity.RESULT_OK, buildResultIntent(result))
        finish()
    }

    override fun onLicensePlateRejected() {
        // Rejecting does not finish the activity, and scanning starts again for a new plate.
        viewModel.onRestartScanning()
    }

//endregion

//region UTILS

    private fun getColor(context: Context, colorAttr: Int): Int {
        // Resolves the theme attribute to a resource id, and recycles the TypedArray in the
        // finally block even if reading fails. The attribute must point to a color resource,
        // because an unset attribute gives id 0.
        val typedArray = context.obtainStyledAttributes(intArrayOf(colorAttr))
        val resourceId = try {
            typedArray.getResourceId(0, 0)
        } finally {
            typedArray.recycle()
        }

        return ContextCompat.getColor(context, resourceId)
    }

    /**
     * Works like getColor, but reads a boolean resource. The attribute must point to a bool
     * resource, since the default id 0 is passed to getBoolean.
     */
    private fun getBool(context: Context, booleanAttr: Int): Boolean {
        val resources = context.resources
        val typedValue: TypedArray = context.obtainStyledAttributes(intArrayOf(booleanAttr))
        val resourceId = try {
            typedValue.getResourceId(0, 0)
        } finally {
            typedValue.recycle()
        }

        return resources.getBoolean(resourceId)
    }

//endregion

    companion object {

        /**
         * The fragment manager tag under which the confirmation dialog is shown.
         */
        private const val CONFIRMATION_DIALOG_TAG = "LicensePlateConfirmationFragmentTAG"
    }
}
