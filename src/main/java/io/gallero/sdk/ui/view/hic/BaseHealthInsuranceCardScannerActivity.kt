/*
 * Runs a card-scanning camera screen. It reads an optional configuration from the launching
 * intent, inflates the camera layout and wires two view models into the camera view. Camera
 * permission state flows from the permission view model into the camera view model's cameraOpened
 * flag. Navigation events from both view models go to one handler, which finishes with a result,
 * cancels, or asks for camera permission. Permission is checked again on every start, and the
 * camera view model is paused on stop.
 */
package io.gallero.sdk.ui.view.hic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.ehicscanner.model.EhicRecognitionResult
import io.gallero.sdk.ui.ehic.databinding.GalleroSdkActivityHicCameraBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.hic.configuration.HealthInsuranceCardScannerConfigurationHelper
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerJsonConfiguration
import io.gallero.sdk.ui.view.hic.configuration.json.HealthInsuranceCardScannerNativeConfiguration
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseHealthInsuranceCardScannerActivity : NFBaseActivity () {

    private lateinit var fragmentBinding: GalleroSdkActivityHicCameraBinding
    /**
     * Both view models are created lazily through the injected factory, so factory must be set
     * before either of them is first read.
     */
    val healthInsuranceCardCameraViewModel: HealthInsuranceCardCameraViewModel by viewModels { factory }
    val permissionViewModel: PermissionViewModel by viewModels { factory }
    val configHelper = HealthInsuranceCardScannerConfigurationHelper()
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    private fun buildResultIntent(healthInsuranceCardRecognitionResult: EhicRecognitionResult): Intent {
        val res = Intent()
        // The recognition result goes back to the caller under the "rtuResult" extra, so the
        // caller must read that same key.
        res.putExtra("rtuResult", healthInsuranceCardRecognitionResult)
        return res
    }

    private fun finishWithResult(healthInsuranceCardRecognitionResult: EhicRecognitionResult) {
        setResult(Activity.RESULT_OK, buildResultIntent(healthInsuranceCardRecognitionResult))
        finish()
    }

    /**
     * Both view models' event streams arrive here. Any event that matches none of the branches is
     * ignored, so a new event type has no effect until it gets a branch here.
     */
    private fun handleNavigation(navigationEvent: Event) {

        if (navigationEvent == CommonNavigationEvent.Cancel) {
            cancel()
        } else if (navigationEvent is EhicNavigationEvent.HealthInsuranceCardScanned) {
            finishWithResult(navigationEvent.healthInsuranceCardRecognitionResult)
        } else if (navigationEvent == CommonNavigationEvent.InvalidLicense) {
            cancelWithInvalidLicense()
        } else if (navigationEvent == PermissionEvents.RequestCameraPermission) {
            tryAskCameraPermission()
        } else if (navigationEvent == PermissionEvents.ShowCameraPermissionSetting) {
            activateCameraPermission()
        }
    }

    override fun create(savedInstanceState: Bundle?) {
        // If the outer bundle or its JSON configuration is missing, the helper's configuration is
        // left unchanged. The native configuration is optional and may be passed on as null.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            @Suppress("UNCHECKED_CAST")
            bundle.getParcelable<HealthInsuranceCardScannerJsonConfiguration>("CUSTOM_CONFIGURATION")?.let {
                val nativeConfiguration =
                    bundle.getParcelable<HealthInsuranceCardScannerNativeConfiguration>(
                        "NATIVE_CUSTOM_CONFIGURATION"
                    )
                configHelper.setConfiguration(it, nativeConfiguration)
            }
        }

        fragmentBinding = GalleroSdkActivityHicCameraBinding.inflate(layoutInflater)
        setContentView(fragmentBinding.root)
        super.onCreate(savedInstanceState)

        fragmentBinding.hicCameraView.initCameraView(cameraUiSettings)

        // Each permission update opens or closes the camera. A grant sets cameraOpened to true and
        // a denial sets it to false. Collection ends with the lifecycle scope.
        permissionViewModel.cameraPermissionGranted.onEach { canStart ->
            healthInsuranceCardCameraViewModel.cameraOpened.value = canStart
        }.launchIn(lifecycleScope)

        healthInsuranceCardCameraViewModel.navEvents.onEach {
            handleNavigation(it)
        }.launchIn(lifecycleScope)

        permissionViewModel.navEvents.onEach {
            handleNavigation(it)
        }.launchIn(lifecycleScope)

        // Configuration values are pushed into the binding and the camera view model before the
        // camera view attaches to either view model.
        configHelper.applyConfigurationValue(fragmentBinding, healthInsuranceCardCameraViewModel)
        fragmentBinding.hicCameraView.attachViewModel(healthInsuranceCardCameraViewModel)
        fragmentBinding.hicCameraView.attachPermissionViewModel(permissionViewModel)
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code used when asking for the camera permission
        if (
                requestCode == 2726
        ) {
            // Only results for this request code make the permission state be read again. Results
            // for other codes go only to the superclass.
            permissionViewModel.cameraPermissionChanged()
        }
    }

    override fun onStart() {
        super.onStart()
        // This check runs on every start, so a permission granted or revoked while the screen was
        // stopped is picked up.
        permissionViewModel.checkPermission()
    }

    override fun onStop() {
        // The camera view model is paused before the superclass handles the stop.
        healthInsuranceCardCameraViewModel.pause()
        super.onStop()
    }
}
