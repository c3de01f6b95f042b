package io.unico.internal

import androidx.camera.lifecycle.ProcessCameraProvider

import com.google.common.util.concurrent.ListenableFuture

import kotlinx.coroutines.CoroutineScope

/**
 * Waits for the camera provider future from within a coroutine and returns its result.
 */
internal class FutureAwaiter(private val future: ListenableFuture<ProcessCameraProvider>) :
    suspend (CoroutineScope) -> ProcessCameraProvider {

    override suspend fun invoke(scope: CoroutineScope): ProcessCameraProvider {
        return future.get()
    }
}
