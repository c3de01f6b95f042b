package io.unico.internal

import io.unico.liveness.sdk.core.OzLivenessSDK
import java.io.FileInputStream
import java.nio.channels.FileChannel
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import org.tensorflow.lite.Interpreter

/**
 * Loads the models' TFLite interpreters off the caller's thread. The model files are read from the app's assets
 * (the tree ships none; a model that can't be read gives a null interpreter, which the models answer with their
 * fallback value).
 */
internal object ModelFiles {

    private val executor: ExecutorService =
        Executors.newSingleThreadExecutor { task -> Thread(task, "model-loader").apply { isDaemon = true } }

    /** The app-asset model file [name], memory-mapped. */
    val assets = ModelSource { name ->
        OzLivenessSDK.requireContext.assets.openFd(name).use { descriptor ->
            FileInputStream(descriptor.fileDescriptor).channel.use { channel ->
                channel.map(FileChannel.MapMode.READ_ONLY, descriptor.startOffset, descriptor.declaredLength)
            }
        }
    }

    fun load(source: ModelSource, name: () -> String): Future<Interpreter?> =
        executor.submit(Callable { runCatching { Interpreter(source.open(name())) }.getOrNull() })
}
