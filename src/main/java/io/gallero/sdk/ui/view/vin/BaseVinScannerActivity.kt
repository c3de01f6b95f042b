/*
 * The base activity of the VIN scanner screen: it reads the configuration from the intent, shows
 * the camera view, wires the camera and permission view models to it and finishes with the VIN
 * under "rtuResult", or cancels, or refuses with the invalid-licence code.
 */
package io.gallero.sdk.ui.view.vin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.vin.configuration.VinScannerConfigurationHelper
import io.gallero.sdk.ui.view.vin.configuration.json.VinScannerJsonConfiguration
import io.gallero.sdk.ui.view.vin.configuration.json.VinScannerNativeConfiguration
import io.gallero.sdk.ui.vin.R
import io.gallero.sdk.vin.VinScanResult
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseVinScannerActivity : NFBaseActivity() {

    /**
     * Must be injected before either view model is first used, since the viewModels delegates read
     * it only at that moment.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    private val cameraViewModel by viewModels<VinScannerCameraViewModel> { factory }
    private val permissionViewModel by viewModels<PermissionViewModel> { factory }

    /**
     * Created with the activity and filled in create before super.onCreate runs.
     */
    private val configHelper = VinScannerConfigurationHelper()
    private lateinit var cameraView: VinScannerCameraView

    /**
     * Reached only through a VinScanned event. setResult must come before finish so the caller
     * receives both the code and the VIN.
     */
    private fun finishWithResult(result: VinScanResult) {
        setResult(Activity.RESULT_OK, Intent().putExtra("rtuResult", result))
        finish()
    }

    /**
     * Events from both view models pass through here. Any event type not listed, such as another
     * screen's event, is ignored by the else branch.
     */
    private fun handleNavigation(navigationEvent: Event) = when (navigationEvent) {
        CommonNavigationEvent.Cancel -> cancel()
        CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
        is VinScannerNavigationEvent.VinScanned -> finishWithResult(navigationEvent.result)
        PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
        PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
        else -> {}
    }

    override fun create(savedInstanceState: Bundle?) {
        // A missing bundle or JSON part leaves the helper's empty defaults. The native part is
        // read only when the JSON part exists, and it may be null.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { bundle ->
            bundle.getParcelable<VinScannerJsonConfiguration>("CUSTOM_CONFIGURATION")?.let { jsonConfig ->
                configHelper.setConfiguration(
                    jsonConfig,
                    bundle.getParcelable<VinScannerNativeConfiguration>("NATIVE_CUSTOM_CONFIGURATION"),
                )
            }
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gallero_sdk_activity_vin_scanner)
        // The !! throws at once if the layout lacks this view.
        cameraView = findViewById(R.id.vin_scanner_camera_view)!!
        cameraView.initCameraView(cameraUiSettings)

        // The camera counts as opened exactly while the permission is granted; this collection
        // lasts as long as lifecycleScope.
        permissionViewModel.cameraPermissionGranted
            .onEach { cameraViewModel.cameraOpened.value = it }
            .launchIn(lifecycleScope)
        cameraViewModel.navEvents.onEach(::handleNavigation).launchIn(lifecycleScope)
        permissionViewModel.navEvents.onEach(::handleNavigation).launchIn(lifecycleScope)

        // Configuration is applied before the view models are attached. That way, values written
        // into the view model, such as the flash state, are already set when the view is attached
        // to it.
        configHelper.applyConfiguration(cameraView, cameraViewModel)
        cameraView.attachViewModel(cameraViewModel)
        cameraView.attachPermissionViewModel(permissionViewModel)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the camera request re-reads the permission; other request codes are left to the
        // base class.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            permissionViewModel.cameraPermissionChanged()
        }
    }

    override fun onStart() {
        super.onStart()
        // Checked on every start, so a permission granted in system settings is seen on return.
        permissionViewModel.checkPermission()
    }

    override fun onStop() {
        // The flash flag is cleared each time the activity stops.
        cameraViewModel.pause()
        super.onStop()
    }
}
