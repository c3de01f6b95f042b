package io.unico.internal

import android.media.MediaRecorder
import android.view.Surface

/**
 * A recording's resources: the recorder, and the parts kept by key (the recorder's Surface under [folderId], the
 * SessionComponent under [folderMeta]). The release tasks (ReleaseRecorderTask, ReleaseSurfaceTask,
 * FetchAnalysesTask) free one part each; [cleanUp] (CleanUpTask) frees them all.
 */
internal class RecordingSession(
    val folderId: String,
    val folderMeta: String,
    var mediaRecorder: MediaRecorder? = null,
    private val resources: MutableMap<String, Any> = HashMap(),
) {

    fun findResource(key: String): Any? = resources[key]

    fun cleanUp() {
        mediaRecorder?.release()
        mediaRecorder = null
        (resources[folderId] as Surface?)?.release()
        (resources[folderMeta] as SessionComponent?)?.release()
        resources.clear()
    }
}
