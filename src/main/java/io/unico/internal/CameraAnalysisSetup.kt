/*
 * Gets the camera provider and builds a preview use case plus a YUV analysis use case that feeds
 * frames to the session's frame analyzer. It binds both to the chosen camera under the session's
 * lifecycle owner, then gives the analysis settings to a dispatched listener. It is meant to run
 * on the main thread.
 */
package io.unico.internal

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView

import com.google.common.util.concurrent.ListenableFuture

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CameraAnalysisSetup(
    private val previewView: PreviewView,
    private val owner: CameraSession,
    private val future: ListenableFuture<ProcessCameraProvider>,
) {

    suspend fun invokeCoroutine(scope: CoroutineScope) {
        // future.get() blocks, so it runs on the IO dispatcher to keep the main thread free; a
        // failed future throws here.
        val cameraProvider: ProcessCameraProvider = withContext(Dispatchers.IO) {
            future.get()
        }
        val preview = Preview.Builder().build().apply {
            setSurfaceProvider(previewView.surfaceProvider)
        }
        // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is busy, so slow analysis
        // never builds a queue.
        val analysisUseCase = ImageAnalysis.Builder()
            .setTargetResolution(
                ResolutionMapper.toSize(
                    owner.getAnalysisSettings().getResolution()
                )
            )
            .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_YUV_420_888)
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
            .apply {
                setAnalyzer(
                    CameraSession.getAnalysisExecutor(owner),
                    owner.FrameAnalyzer(
                        CameraSession.getAnalysisDelegate(owner).value as AnalysisDelegate
                    )
                )
            }
        // Clears earlier bindings so this bind does not clash with use cases from a previous
        // setup.
        cameraProvider.unbindAll()
        val selector = if (CameraSession.getCameraConfig(owner).useMainCamera) {
            CameraSelector.DEFAULT_BACK_CAMERA
        } else {
            CameraSelector.DEFAULT_FRONT_CAMERA
        }
        cameraProvider.bindToLifecycle(
            CameraSession.getLifecycleOwner(owner),
            selector,
            preview,
            analysisUseCase,
        )
        // Resolves the session's listener and hands it the analysis settings once the camera is bound.
        (CallDispatcher.dispatch(
            arrayOf<Any>(owner),
            -1001360951,
            1001360951,
            System.identityHashCode(owner)
        ) as CallDispatcher.CameraBoundListener).onCameraBound(owner.getAnalysisSettings())
    }
}
