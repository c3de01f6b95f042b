/*
 * The base activity of the finder document scanner screen: like the document scanner, but one
 * page taken inside a finder. It reads the configuration from the intent, wires the camera and
 * permission view models to the camera view and hands the page to closeSnapping, or cancels, or
 * refuses with the invalid-licence code.
 */
package io.gallero.sdk.ui.view.camera

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.core.contourdetector.PageAspectRatio
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.docdetector.R
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionEvents
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.camera.configuration.json.FinderDocumentScannerJsonConfiguration
import io.gallero.sdk.ui.view.camera.configuration.json.toSdk
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Subclasses provide closeSnapping for the single page. Injection runs in performOnCreate before
 * create, so the factory below is ready when the view models are first reached.
 */
abstract class BaseFinderDocumentScannerActivity : NFBaseActivity() {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * Both are created lazily by the same injected factory. This screen reuses the document
     * scanner's camera view model.
     */
    private val viewModel by viewModels<DocumentScannerCameraViewModel> { factory }
    private val permissionViewModel by viewModels<PermissionViewModel> { factory }

    private lateinit var cameraView: FinderDocumentScannerCameraView

    abstract fun closeSnapping(closeSnapping: DocumentScannerNavigationEvent.CloseSnapping)

    /**
     * Both view models' events land here. Cancel gives RESULT_CANCELED, an invalid licence gives
     * code 501, and permission events ask the system or open the app's settings. Unknown events do
     * nothing.
     */
    private fun handleNavigation(event: Event) = when (event) {
        is DocumentScannerNavigationEvent.CloseSnapping -> closeSnapping(event)
        CommonNavigationEvent.Cancel -> cancel()
        CommonNavigationEvent.InvalidLicense -> cancelWithInvalidLicense()
        PermissionEvents.RequestCameraPermission -> tryAskCameraPermission()
        PermissionEvents.ShowCameraPermissionSetting -> activateCameraPermission()
        else -> {}
    }

    override fun create(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gallero_sdk_activity_finder_document_scanner)
        cameraView = findViewById(R.id.finder_document_scanner_camera_view)!!
        // The camera view must be ready before applyConfiguration, which sets its properties.
        cameraView.initCameraView(cameraUiSettings)
        // The settings are read from a Parcelable inside a bundle extra, both under
        // "CUSTOM_CONFIGURATION". If either is absent, the screen keeps its defaults.
        intent.getBundleExtra("CUSTOM_CONFIGURATION")
            ?.getParcelable<FinderDocumentScannerJsonConfiguration>("CUSTOM_CONFIGURATION")
            ?.let(::applyConfiguration)

        // Ties the camera's open state to the permission, so the camera stays closed until the
        // permission is granted.
        permissionViewModel.cameraPermissionGranted.onEach { viewModel.cameraOpened.value = it }.launchIn(lifecycleScope)
        viewModel.navEvents.onEach(::handleNavigation).launchIn(lifecycleScope)
        // A request queued in the permission view model's buffered channel before collection
        // starts is delivered once this collector runs.
        permissionViewModel.navEvents.onEach(::handleNavigation).launchIn(lifecycleScope)
        cameraView.attachViewModel(viewModel)
        cameraView.attachPermissionViewModel(permissionViewModel)
    }

    /**
     * Only settings that are present are written. This screen has no multi-page or page-limit
     * settings.
     */
    private fun applyConfiguration(c: FinderDocumentScannerJsonConfiguration) {
        c.cameraModule?.let { cameraView.setCameraModule(it.toSdk()) }
        c.cameraPreviewMode?.let { cameraView.setCameraPreviewMode(it.toSdk()) }
        c.orientationLockMode?.toSdk()?.let { cameraView.setCameraOrientationMode(it) }
        c.flashEnabled?.let { viewModel.flash.value = it }
        c.autoSnappingEnabled?.let { viewModel.autoSnapping.value = it }
        c.autoSnappingSensitivity?.let { viewModel.autosnapSensitivity.value = it.toFloat() }
        c.forceUserGuidance?.let { viewModel.forceUserGuidance.value = it }
        c.ignoreBadAspectRatio?.let { viewModel.ignoreBadAspectRatio.value = it }
        // The single finder ratio becomes a one-element required ratio list. Example: width 1 and
        // height 1 give a list holding only 1:1.
        c.finderAspectRatio?.let { viewModel.requiredAspectRatio.value = listOf(PageAspectRatio(it.width, it.height)) }
        c.finderEnabled?.let { cameraView.finderViewEnabled = it }
        c.lockDocumentAspectRatioToFinder?.let { cameraView.lockDocumentAspectRatioToFinder = it }
        c.shutterButtonHidden?.let { viewModel.shutterButtonHidden = it }
        c.defaultPageFilter?.let { viewModel.defaultPageFilter = it.toSdk() }
        // The cancel button is bound as cancel here, not cancelBtn as on the document scanner.
        c.cancelButtonTitle?.let { cameraView.binding.cancel.text = it }
        c.textHintTooDark?.let { cameraView.hintTooDark = it }
        c.textHintTooNoisy?.let { cameraView.hintTooNoisy = it }
        c.textHintNothingDetected?.let { cameraView.hintNothingDetected = it }
        c.textHintBadAspectRatio?.let { cameraView.hintBadAspectRatio = it }
        c.textHintBadAngles?.let { cameraView.hintBadAngles = it }
        c.textHintTooSmall?.let { cameraView.hintTooSmall = it }
        c.textHintOffCenter?.let { cameraView.hintOffCenter = it }
        c.topBarBackgroundColor?.let { cameraView.binding.cameraTopToolbar.setBackgroundColor(it.toSdk()) }
    }

    /**
     * Reacts only to the camera request code. The permission is then read again from the system.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) permissionViewModel.cameraPermissionChanged()
    }

    /**
     * Checks the permission on every start, which catches a change made in the settings. It also
     * sends the first and only automatic request when the permission is missing.
     */
    override fun onStart() {
        super.onStart()
        permissionViewModel.checkPermission()
    }

    override fun onStop() {
        // Pauses the camera view model before the activity stops.
        viewModel.pause()
        super.onStop()
    }
}
