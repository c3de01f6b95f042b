/*
 * Releases the Surface the session stores under folderId; invoke returns null when the lookup
 * finds nothing to release.
 */
package io.unico.internal

import android.view.Surface

internal class ReleaseSurfaceTask(private val configEventsConnection: RecordingSession) : () -> Unit? {

    private fun releaseSurface() =
        (configEventsConnection.findResource(configEventsConnection.folderId) as Surface?)?.release()

    override fun invoke(): Unit? = releaseSurface()
}
