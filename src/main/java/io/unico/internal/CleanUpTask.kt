/*
 * Wraps RecordingSession.cleanUp as a no-argument function so it can be passed around and run as a
 * task.
 */
package io.unico.internal

internal class CleanUpTask(private val configEventsConnection: RecordingSession) : () -> Unit {

    private fun runCleanUp() {
        configEventsConnection.cleanUp()
    }

    override fun invoke() = runCleanUp()
}
