/*
 * Reads the stored list of codes, possibly null, and writes a list.
 */
package io.unico.sdk.capture

interface StringListStorage {
    fun read(): List<String>?
    fun write(codes: List<String>)
}
