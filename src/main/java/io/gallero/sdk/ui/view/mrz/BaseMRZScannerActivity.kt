/*
 * Hosts the MRZ scanner screen: it reads an optional configuration from the intent, inflates the
 * camera layout, and wires a camera view model and a permission view model to the camera view.
 * Both view models send navigation events to one handler, which cancels, asks for or opens the
 * camera permission, or finishes with the scanned document. Permission state is copied into the
 * camera model's cameraOpened flag. The configuration must be stored before applyConfiguration
 * runs, and onStop releases sound and pauses the camera model.
 */
package io.gallero.sdk.ui.view.mrz

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.mrzscanner.model.MRZGenericDocument
import io.gallero.sdk.ui.mrz.databinding.GalleroSdkActivityMrzCameraBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfigurationHelper
import io.gallero.sdk.ui.view.mrz.configuration.json.MrzScannerJsonConfiguration
import io.gallero.sdk.ui.view.mrz.configuration.json.MrzScannerNativeConfiguration
import io.gallero.sdk.util.snap.SoundController
import io.gallero.sdk.util.snap.SoundControllerImpl
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * The base activity class to show the Gallero MRZ scanner UI.
 */
abstract class BaseMRZScannerActivity : NFBaseActivity() {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * Both view models are created lazily through the injected factory, so factory must be set
     * before either one is first read in create.
     */
    private val mrzCameraViewModel by viewModels<MrzCameraViewModel> { factory }
    private val permissionViewModel by viewModels<PermissionViewModel> { factory }

    private val soundController: SoundController by lazy {
        SoundControllerImpl(this)
    }

    private val configHelper = MRZScannerConfigurationHelper()
    private lateinit var binding: GalleroSdkActivityMrzCameraBinding

    private fun buildResultIntent(mrzRecognitionResult: MRZGenericDocument?): Intent {
        val pureMrzResultIntent = Intent()
        // The document travels under the key rtuResult and may be null; code that reads this
        // result must use the same key.
        pureMrzResultIntent.putExtra("rtuResult", mrzRecognitionResult)
        return pureMrzResultIntent
    }

    private fun finishWithResult(mrzRecognitionResult: MRZGenericDocument?) {
        // Inside the lifecycle scope, the bleep is played first, then RESULT_OK is set with the
        // result intent, and the activity finishes.
        lifecycleScope.launch {
            soundController.playBleepSound()
            setResult(Activity.RESULT_OK, buildResultIntent(mrzRecognitionResult))
            finish()
        }
    }

    /**
     * Events not matched here fall into the empty branch, which lets both view models share this
     * one handler.
     */
    private fun handleNavigation(navigationEvent: Event) = when (navigationEvent) {
        CommonNavigationEvent.Cancel -> cancel()
        is MrzNavigationEvent.MrzScanned -> finishWithResult(navigationEvent.mrzRecognitionResult)
        CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
        PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
        PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
        else -> {}
    }

    /**
     * Reads the optional custom configuration from the intent and sets up the
     * MRZ scanner UI.
     */
    override fun create(savedInstanceState: Bundle?) {

        // The JSON configuration is applied only when both the bundle and its parcelable are
        // present; the native configuration may be null.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            // custom configuration passed via the intent extras
            bundle.getParcelable<MrzScannerJsonConfiguration>("CUSTOM_CONFIGURATION")?.let { jsonConfig ->
                configHelper.setConfiguration(
                    jsonConfig,
                    bundle.getParcelable<MrzScannerNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION"),
                )
            }
        }

        binding = GalleroSdkActivityMrzCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)


        binding.mrzCameraView.initCameraView(cameraUiSettings)

        // Each change of the permission state sets cameraOpened to the same value, so the camera
        // is marked closed while permission is not granted.
        permissionViewModel.cameraPermissionGranted
            .onEach {
                // mirror the camera permission state into the camera view model
                mrzCameraViewModel.cameraOpened.value = it
            }.launchIn(lifecycleScope)

        mrzCameraViewModel.navEvents.onEach(::handleNavigation).launchIn(lifecycleScope)
        permissionViewModel.navEvents.onEach(::handleNavigation).launchIn(lifecycleScope)

        // This runs after setConfiguration above so that custom values take effect;
        // playSuccessBeep is read only after this call.
        configHelper.applyConfiguration(this, binding, mrzCameraViewModel)
        soundController.setBleepEnabled(configHelper.playSuccessBeep)

        binding.mrzCameraView.attachViewModel(mrzCameraViewModel)
        binding.mrzCameraView.attachPermissionViewModel(permissionViewModel)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only results with request code 2726 make the permission model check the camera
        // permission again.
        if (requestCode == 2726) {
            permissionViewModel.cameraPermissionChanged()
        }
    }

    override fun onStart() {
        super.onStart()
        permissionViewModel.checkPermission()
    }

    /**
     * soundController is lazy, so this release creates it if no bleep has been played yet.
     */
    override fun onStop() {
        soundController.release()
        mrzCameraViewModel.pause()
        super.onStop()
    }
}
