package io.unico.sdk.capture

/** Writes an entry under a path (EntryForwarder). */
interface EntryWriter {
    fun write(path: String, canFrame: String)
}
