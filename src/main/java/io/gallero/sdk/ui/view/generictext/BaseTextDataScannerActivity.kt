/*
 * Runs a camera screen for scanning text data. It reads an optional custom configuration from the
 * launching intent, inflates the camera view and connects two view models built by the injected
 * factory. The permission view model's grant state drives whether the scanner view model's camera
 * is open, and navigation events from both models go through one handler that cancels, returns a
 * result or asks for camera permission. Configuration must be applied before the initialization
 * check and before the view models are attached to the view. Permission is checked again on every
 * start, and scanning pauses on stop.
 */
package io.gallero.sdk.ui.view.generictext

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.generictext.databinding.GalleroSdkActivityGenericTextCameraBinding
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.generictext.configuration.TextDataScannerConfigurationHelper
import io.gallero.sdk.ui.view.generictext.configuration.json.TextDataScannerJsonConfiguration
import io.gallero.sdk.ui.view.generictext.configuration.json.TextDataScannerNativeConfiguration
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStepResult
import io.gallero.sdk.util.log.LoggerProvider
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseTextDataScannerActivity : NFBaseActivity() {

    private lateinit var binding: GalleroSdkActivityGenericTextCameraBinding

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    private lateinit var genericTextCameraView: TextDataCameraView

    private val configurationHelper = TextDataScannerConfigurationHelper()

    /**
     * Both view models are resolved lazily through factory on first read, so factory must already
     * be set when either is first accessed.
     */
    val viewModel: TextDataScannerCameraViewModel by viewModels { factory }

    private val permissionViewModel: PermissionViewModel by viewModels { factory }

    /**
     * The helper receives the view model, its scanner, the camera view and this activity, so this
     * only works after genericTextCameraView has been assigned in create.
     */
    private fun applyConfiguration(model: TextDataScannerCameraViewModel) {
        val scanner = model.scanner
        configurationHelper.applyConfigurationValue(
            model,
            genericTextCameraView,
            scanner,
            this
        )
    }

    /**
     * The single step result is wrapped in a one-element array under "rtuResult", so the caller
     * always reads an array holding exactly one entry.
     */
    private fun buildResultIntent(pageList: TextDataScannerStepResult): Intent {
        return Intent().apply {
            putExtra("rtuResult", arrayOf(pageList))
        }
    }

    /**
     * Events from both view models arrive here, and any event type not matched by the when
     * branches is silently ignored.
     */
    private fun handleNavigation(navigationEvent: Event) {
        when (navigationEvent) {
            is CommonNavigationEvent.Cancel -> cancel()
            is CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
            is TextDataScannerNavigationEvent.TextDataScannerStepScanned -> {
                finishWithResult(navigationEvent.stepResult)
            }
            is PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
            is PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
        }
    }

    override fun create(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Retrieve the custom configuration passed with the intent
        val configuration =
            intent.getBundleExtra("CUSTOM_CONFIGURATION")
        // The native configuration is read only when the JSON configuration is present, and it may
        // be null when passed on. If the bundle or the JSON entry is missing, setConfiguration is
        // never called.
        configuration?.let {
            val customJsonConfiguration = configuration.getParcelable<TextDataScannerJsonConfiguration>(
                "CUSTOM_CONFIGURATION"
            )
            customJsonConfiguration?.let {
                val nativeConfiguration =
                    configuration.getParcelable<TextDataScannerNativeConfiguration>(
                        "NATIVE_CUSTOM_CONFIGURATION"
                    )
                configurationHelper.setConfiguration(it, nativeConfiguration)
            }
        }

        /***************************************************************************************************************
         *************************INITIALIZATION OF THE VIEW************************************************************
         **************************************************************************************************************/
        binding = GalleroSdkActivityGenericTextCameraBinding.inflate(layoutInflater)
        genericTextCameraView = binding.genericTextCameraView
        genericTextCameraView.initCameraView(cameraUiSettings)
        setContentView(binding.root)

        // Each collector is launched in lifecycleScope, so collection ends when the activity's
        // lifecycle is destroyed.
        permissionViewModel
            .cameraPermissionGranted
            .onEach {
                viewModel.cameraOpened.value = it
            }
            .launchIn(lifecycleScope)

        viewModel
            .navEvents
            .onEach {
                handleNavigation(it)
            }
            .launchIn(lifecycleScope)

        permissionViewModel
            .navEvents
            .onEach {
                handleNavigation(it)
            }
            .launchIn(lifecycleScope)

        applyConfiguration(viewModel)

        // If the view model reports it isn't initialized, the log says the steps are empty. The
        // activity then finishes without setting a result, and the view never gets its view models
        // attached.
        if (!viewModel.isInitialized) {
            LoggerProvider.getLogger().e(
                "TextDataScanner",
                "TextData scanning was not initialized: steps are empty!"
            )
            finish()
            return
        }

        genericTextCameraView.attachViewModel(viewModel)
        genericTextCameraView.attachPermissionViewModel(permissionViewModel)
    }

    /***************************************************************************************************************
     *************************HANDLE NAVIGATION*********************************************************************
     **************************************************************************************************************/

    fun finishWithResult(result: TextDataScannerStepResult) {
        // The result is set before finish so the caller receives RESULT_OK together with the built
        // intent.
        setResult(Activity.RESULT_OK, buildResultIntent(result))
        finish()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only results for this request code are forwarded, prompting the permission view model to
        // re-evaluate camera access.
        if (requestCode == 2726) {
            permissionViewModel.cameraPermissionChanged()
        }
    }

    /**
     * On activity start check camera permission
     */
    override fun onStart() {
        super.onStart()
        // This runs on every start, including a return from the settings screen, so a permission
        // granted outside the app is picked up.
        permissionViewModel.checkPermission()
    }

    override fun onStop() {
        // Scanning is paused before the superclass stops the activity.
        viewModel.pause()
        super.onStop()
    }
}
