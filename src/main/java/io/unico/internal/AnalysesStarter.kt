/*
 * Invoking this object starts camera setup asynchronously by launching a main-thread coroutine in
 * the session's scope that runs CameraAnalysisSetup.
 */
package io.unico.internal

import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView

import com.google.common.util.concurrent.ListenableFuture

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AnalysesStarter(
    private val owner: CameraSession,
    private val previewView: PreviewView,
    private val future: ListenableFuture<ProcessCameraProvider>,
) : () -> Unit {

    private fun launchCameraSetup() {
        CameraSession.getScope(owner).launch(Dispatchers.Main) {
            CameraAnalysisSetup(
                previewView = previewView,
                owner = owner,
                future = future,
            ).invokeCoroutine(this)
        }
    }

    /**
     * Returns before binding finishes, so the camera is not yet bound when invoke returns.
     */
    override fun invoke() {
        launchCameraSetup()
    }

}
