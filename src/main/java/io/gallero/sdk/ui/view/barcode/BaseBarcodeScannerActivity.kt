/*
 * Gives barcode scanner screens a shared lifecycle: it inflates the subclass layout, registers the
 * beeper as a lifecycle observer, and connects the camera view to its view models on every resume.
 * Camera permission results flow from permissionViewModel into cameraViewModel.cameraOpened. The
 * finishing helpers end the screen with distinct result codes.
 */
package io.gallero.sdk.ui.view.barcode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.view.base.NFBaseActivity
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.util.snap.SoundController
import io.gallero.sdk.util.snap.SoundControllerImpl
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseBarcodeScannerActivity : NFBaseActivity() {

    /**
     * Both view models are created lazily from the injected factory, so factory must be set before
     * either one is first read.
     */
    val cameraViewModel: BarcodeCameraViewModel by viewModels { factory }
    val permissionViewModel: PermissionViewModel by viewModels { factory }

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * The subclass must assign this before onResume, which reads it.
     */
    lateinit var barcodeCameraView: BarcodeCameraView

    val beeper: SoundController = SoundControllerImpl(this)

    private var permissionJob: Job? = null

    interface AutoCancellableResult {
        val isAutoCancelledByTimeout: Boolean
    }

    fun onCancelScanning() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Uses result code 501 rather than RESULT_CANCELED so callers can tell this case apart.
     */
    fun onCancelScanningLicenseInvalid() {
        setResult(501)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(provideLayoutId())
        lifecycle.addObserver(beeper as LifecycleObserver)
    }

    override fun onPause() {
        permissionJob?.cancel()
        permissionJob = null
        cameraViewModel.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        barcodeCameraView.attachPermissionViewModel(permissionViewModel)
        barcodeCameraView.attachViewModel(cameraViewModel)

        // This collection starts before checkPermission below, so the grant state that check
        // produces reaches cameraOpened.
        permissionJob?.cancel()
        permissionJob = permissionViewModel.cameraPermissionGranted.onEach { granted ->
            cameraViewModel.cameraOpened.value = granted
        }.launchIn(lifecycleScope)

        permissionViewModel.checkPermission()
    }

    /**
     * Unlike onCancelScanning, this attaches an intent with the CANCELLATION_REASON_TIMEOUT flag
     * set to true.
     */
    fun onSnappingTimeout() {
        val resultIntent = Intent()
        resultIntent.putExtra("CANCELLATION_REASON_TIMEOUT", true)
        setResult(Activity.RESULT_CANCELED, resultIntent)
        finish()
    }

    abstract fun provideLayoutId(): Int
}
