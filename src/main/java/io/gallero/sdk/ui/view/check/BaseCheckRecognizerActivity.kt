/*
 * The base activity of the check recognizer screen: it reads the configuration from the intent,
 * shows the camera view, wires the camera and permission view models to it and finishes with the
 * stored check's ResultWrapper under "rtuResult", or cancels, or refuses with the invalid-licence
 * code.
 */
package io.gallero.sdk.ui.view.check

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.camera.autosnapping.IAutoSnappingController
import io.gallero.sdk.ui.check.R
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.check.configuration.CheckRecognizerConfigurationHelper
import io.gallero.sdk.ui.view.check.configuration.json.CheckRecognizerJsonConfiguration
import io.gallero.sdk.ui.view.check.configuration.json.CheckScannerNativeConfiguration
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Subclasses must inject factory through their dependency setup before any view model is first
 * read. CheckRecognizerActivity does this in initDependencies.
 */
abstract class BaseCheckRecognizerActivity : NFBaseActivity() {

    /**
     * Both view models are built by this factory. The viewModels delegates read it only on first
     * access, so it must be set by then.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    private val viewModel by viewModels<CheckRecognizerViewModel> { factory }
    private val permissionViewModel by viewModels<PermissionViewModel> { factory }

    /**
     * Holds the configuration read from the intent until applyConfigurationValue copies it onto
     * the view model and the camera view.
     */
    private val configHelper = CheckRecognizerConfigurationHelper()
    private lateinit var cameraView: CheckCameraView

    /**
     * Permission events from PermissionViewModel and result events from the check view model all
     * meet here. The else branch ignores any other event.
     */
    private fun handleNavigation(navigationEvent: Event) = when (navigationEvent) {
        CommonNavigationEvent.Cancel -> cancel()
        CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
        is CheckNavigationEvent.CheckScanned -> {
            // The key "rtuResult" must match the one
            // CheckRecognizerActivity.ResultContract.parseResult reads.
            setResult(Activity.RESULT_OK, Intent().putExtra("rtuResult", navigationEvent.result))
            finish()
        }
        PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
        PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
        else -> {}
    }

    /**
     * The bundles are read in the shape newIntent writes them. If the outer bundle or the JSON
     * configuration is missing, the helper is left unset. The native configuration may be null.
     */
    override fun create(savedInstanceState: Bundle?) {
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            bundle.getParcelable<CheckRecognizerJsonConfiguration>("CUSTOM_CONFIGURATION")?.let { jsonConfig ->
                configHelper.setConfiguration(
                    jsonConfig,
                    bundle.getParcelable<CheckScannerNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION"),
                )
            }
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gallero_sdk_activity_check_camera)
        // The !! throws at once if the layout lacks the checkCameraView.
        cameraView = findViewById(R.id.checkCameraView)!!
        cameraView.initCameraView(cameraUiSettings)
        // The callback only turns shouldProcessFrames off, so onCheckRecognized ignores live
        // results from then on. What the returned false means is up to IAutoSnappingController.
        cameraView.snappingCallback = object : IAutoSnappingController.Callback {
            override fun onAutoSnapping(): Boolean {
                viewModel.shouldProcessFrames.value = false
                return false
            }
        }

        // Permission state drives cameraOpened. Like the event collectors below, this collection
        // runs in lifecycleScope, so it ends when the activity is destroyed.
        permissionViewModel.cameraPermissionGranted
            .onEach { viewModel.cameraOpened.value = it }
            .launchIn(lifecycleScope)
        viewModel.navEvents.onEach(::handleNavigation).launchIn(lifecycleScope)
        permissionViewModel.navEvents.onEach(::handleNavigation).launchIn(lifecycleScope)

        // This runs before attachViewModel, so the configured values are already in place when the
        // view binds to the view model.
        configHelper.applyConfigurationValue(viewModel, cameraView)
        cameraView.attachViewModel(viewModel)
        cameraView.attachPermissionViewModel(permissionViewModel)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only answers to the camera request trigger a re-check; other request codes pass through
        // to super only.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            permissionViewModel.cameraPermissionChanged()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including each return from the background, not only the first
        // launch.
        permissionViewModel.checkPermission()
    }

    override fun onStop() {
        // Switches the flash flow off before the activity stops.
        viewModel.pause()
        super.onStop()
    }
}
