/*
 * Passes each path and canFrame pair unchanged to the injected EntryWriter.
 */
package io.unico.sdk.capture

class EntryForwarder(
    private val writer: EntryWriter
) {
    fun forward(path: String, canFrame: String) {
        writer.write(path, canFrame)
    }
}
