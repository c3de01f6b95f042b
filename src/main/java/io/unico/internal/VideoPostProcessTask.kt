package io.unico.internal

import kotlinx.coroutines.CoroutineScope
import java.io.File
import kotlin.jvm.internal.Ref

// Processes the recorded file, then scales the result to the size derived from the capture settings.
internal class VideoPostProcessTask(
    private val owner: CaptureComponent,
    private val file: File,
    private val durationRef: Ref.ObjectRef<Long>
) {

    suspend fun runInvokeSuspend(scope: CoroutineScope): File {
        val processor = owner.videoProcessor
        val mergedFile = processor.process(file, durationRef.element)

        val context = owner.context
        val videoAspect = owner.captureSettings.current().videoAspect
        val remaining = VideoSizes.toSize(videoAspect)

        val scaledFile = VideoScaler.scale(context, mergedFile, remaining)
        return scaledFile
    }

}
