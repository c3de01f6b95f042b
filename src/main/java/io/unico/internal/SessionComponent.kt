package io.unico.internal

// A session part kept by a RecordingSession under its folderMeta key; FetchAnalysesTask releases it.
internal fun interface SessionComponent {
    fun release()
}
