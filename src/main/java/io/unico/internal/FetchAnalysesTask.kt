/*
 * Looks up the session's resource under folderMeta and releases it as a SessionComponent; invoke
 * returns null when the lookup returns null.
 */
package io.unico.internal

internal class FetchAnalysesTask(private val configEventsConnection: RecordingSession) : () -> Unit? {

    private fun fetchAnalyses() =
            (configEventsConnection.findResource(configEventsConnection.folderMeta) as SessionComponent?)?.release()

    override fun invoke(): Unit? = fetchAnalyses()
}
