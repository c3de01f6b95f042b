/*
 * Releases the session's media recorder when one is set; invoke returns null when mediaRecorder is
 * null.
 */
package io.unico.internal

internal class ReleaseRecorderTask(private val configEventsConnection: RecordingSession) : () -> Unit? {

    private fun releaseRecorder() = configEventsConnection.mediaRecorder?.release()

    override fun invoke(): Unit? = releaseRecorder()
}
