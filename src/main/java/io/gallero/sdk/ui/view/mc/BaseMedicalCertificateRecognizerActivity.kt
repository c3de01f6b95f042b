/*
 * Runs a camera screen that recognizes medical certificates and hands the result back to the
 * calling activity. create reads an optional custom configuration from the launch intent and sets
 * the layout. It then collects the navigation, permission and error-dialog flows of two view
 * models in lifecycleScope, and wires the camera view, default strings and configuration.
 * Navigation events end the screen by cancelling, reporting an invalid license, or returning
 * RESULT_OK with the result. Pausing stops the view model, and resume, retry and permission
 * results each make the permission view model check again.
 */
package io.gallero.sdk.ui.view.mc

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.camera.autosnapping.IAutoSnappingController
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.ui.mc.R
import io.gallero.sdk.ui.result.ResultWrapper
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateRecognizerConfigurationHelper
import io.gallero.sdk.ui.view.mc.configuration.MedicalCertificateUserGuidanceStrings
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateRecognizerJsonConfiguration
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateScannerNativeConfiguration
import io.gallero.sdk.ui.view.mc.dialog.MedicalCertificateErrorDialog
import io.gallero.sdk.ui.view.mc.dialog.MedicalCertificateErrorDialogConfig
import io.gallero.sdk.ui.view.mc.dialog.MedicalCertificateErrorDialogInterface
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Subclasses supply the concrete activity; as the error dialog's interface, retries from that
 * dialog arrive in onRetry.
 */
abstract class BaseMedicalCertificateRecognizerActivity : NFBaseActivity(), MedicalCertificateErrorDialogInterface {

    /**
     * Must be injected before viewModel or permissionViewModel is first read, because their
     * viewModels delegates call this factory lazily.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory
    private lateinit var mcCameraView : MedicalCertificateCameraView
    /**
     * Keeps any custom configuration set in create until applyConfiguration passes it on with the
     * view model, camera view and scanner.
     */
    private val configurationHelper = MedicalCertificateRecognizerConfigurationHelper()
    /**
     * Non-null only between showing a dialog and dismissing it; resetting it to null lets the next
     * true emission build a fresh dialog.
     */
    private var medicalCertificateErrorDialog: MedicalCertificateErrorDialog? = null
    /**
     * Filled by readDefaultValues, so anything reading it, such as applyConfiguration or the error
     * flow, must run after that call.
     */
    private lateinit var medicalCertificateErrorDialogConfig: MedicalCertificateErrorDialogConfig

    private val viewModel: MedicalCertificateCameraViewModel by viewModels { factory }
    private val permissionViewModel: PermissionViewModel by viewModels { factory }

    /**
     * Needs mcCameraView and medicalCertificateErrorDialogConfig already set, which is why create
     * calls it after findViewById and readDefaultValues.
     */
    private fun applyConfiguration(scanner: MedicalCertificateRecognizer) {
        configurationHelper.applyConfigurationValue(
            viewModel, mcCameraView, scanner, this, medicalCertificateErrorDialogConfig
        )
    }

    /**
     * Both view models feed events here; any event type not matched falls through the when and is
     * ignored.
     */
    private fun handleNavigation(navigationEvent: Event) {
        when (navigationEvent) {
            is CommonNavigationEvent.Cancel -> {
                cancel()
                return
            }
            is CommonNavigationEvent.InvalidLicense -> {
                cancelWithInvalidLicense()
            }
            is MedicalCertificateNavigationEvent.MedicalCertificateScanned -> {
                processScannedResult(navigationEvent.rtuResult)
            }
            is PermissionEvents.RequestCameraPermission -> {
                tryAskCameraPermission()
            }
            is PermissionEvents.ShowCameraPermissionSetting -> {
                activateCameraPermission()
            }
        }
    }

    /**
     * The wrapper may be null and is still returned under "rtuResult" with RESULT_OK.
     */
    private fun processScannedResult(
        result: ResultWrapper<MedicalCertificateRecognizerResult?>?
    ) {
        val resultIntent = Intent()
        resultIntent.putExtra("rtuResult", result)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Builds the default dialog config and hint strings from resources before applyConfiguration
     * runs.
     */
    private fun readDefaultValues() {
        val errorTitle = getString(R.string.gallero_sdk_mc_error_title)
        val errorMessage = getString(R.string.gallero_sdk_mc_error_message)
        val buttonOkText = getString(R.string.gallero_sdk_mc_error_button)
        medicalCertificateErrorDialogConfig = MedicalCertificateErrorDialogConfig(
            errorTitle, errorMessage, buttonOkText, Color.BLACK, false, Color.WHITE
        )

        //User guidance strings
        val scanTitle = getString(R.string.gallero_sdk_mc_start_scanning)
        val scanningTitle = getString(R.string.gallero_sdk_mc_scanning)
        val processingTitle = getString(R.string.gallero_sdk_mc_processing)
        val bitmapProcessingTitle = getString(R.string.gallero_sdk_mc_capturing)

        viewModel.setHintValues(
            MedicalCertificateUserGuidanceStrings(scanTitle, scanningTitle, bitmapProcessingTitle, processingTitle)
        )
    }

    override fun create(savedInstanceState: Bundle?) {
        // The outer bundle and the parcelable inside it share the key "CUSTOM_CONFIGURATION";
        // without the JSON config the native one is never read, and the native one may be null.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.apply {
            val conf = getParcelable<MedicalCertificateRecognizerJsonConfiguration>("CUSTOM_CONFIGURATION")
            if (conf == null) {
                return@apply
            }
            val nativeConf = getParcelable<MedicalCertificateScannerNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION")
            configurationHelper.setConfiguration(conf, nativeConf)
        }

        // The layout must exist before findViewById below looks up the camera view.
        setContentView(R.layout.gallero_sdk_activity_mc_camera)
        super.onCreate(savedInstanceState)

        // Collection is tied to lifecycleScope, so it stops when the activity is destroyed.
        viewModel.navEvents.onEach(::handleNavigation).launchIn(lifecycleScope)
        permissionViewModel.navEvents.onEach(::handleNavigation).launchIn(lifecycleScope)
        // Mirrors every permission state into cameraOpened, keeping the camera view model in step
        // with the permission result.
        permissionViewModel.cameraPermissionGranted.onEach { viewModel.cameraOpened.value = it }.launchIn(lifecycleScope)
        /**
         * Error dialog logic
         */
        viewModel.showErrorDialog.onEach { showErrorDialog ->
            if (showErrorDialog) {
                // The "!= true" test covers both a missing dialog and a hidden one, so repeated
                // true emissions never stack a second visible dialog.
                if (medicalCertificateErrorDialog?.isVisible != true) {
                    medicalCertificateErrorDialog = MedicalCertificateErrorDialog.newInstance(
                        medicalCertificateErrorDialogConfig
                    )
                    medicalCertificateErrorDialog?.show(
                        supportFragmentManager,
                        "ErrorDialog"
                    )
                }
            } else {
                medicalCertificateErrorDialog?.dismiss()
                medicalCertificateErrorDialog = null
            }
        }.launchIn(lifecycleScope)

        mcCameraView = findViewById(R.id.mcCameraView)!!

        mcCameraView.initCameraView(cameraUiSettings)
        mcCameraView.snappingCallback = object : IAutoSnappingController.Callback {
            override fun onAutoSnapping(): Boolean {
                // Each auto-snap trigger is forwarded to the view model.
                viewModel.onSnapping()
                return false
            }
        }

        // readDefaultValues must come before applyConfiguration, which reads the dialog config;
        // the view models are attached to the camera view last.
        readDefaultValues()
        applyConfiguration(viewModel.scanner)
        mcCameraView.attachViewModel(viewModel)
        mcCameraView.attachPermissionViewModel(permissionViewModel)
    }

    override fun onPause() {
        // The view model is paused before the base class handles onPause.
        viewModel.pause()
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code used for the camera permission request
        if (requestCode == 2726)
            permissionViewModel.cameraPermissionChanged()
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, since the permission may have changed in system settings while
        // the screen was away.
        permissionViewModel.checkPermission()
    }

    override fun onRetry() {
        // Retry resets the view model's scan state and then checks permission again, in case it
        // was revoked.
        viewModel.onRetryClicked()
        permissionViewModel.checkPermission()
    }
}
