/*
 * Gives the current list of codes, possibly null, and updates it.
 */
package io.unico.sdk.capture

interface StringListStore {
    fun current(): List<String>?
    fun update(codes: List<String>)
}
