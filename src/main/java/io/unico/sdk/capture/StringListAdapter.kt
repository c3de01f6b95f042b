/*
 * Passes string list reads and writes straight through to the wrapped storage.
 */
package io.unico.sdk.capture

class StringListAdapter(
    private val target: StringListStorage
) : StringListStore {
    override fun current(): List<String>? =
        target.read()

    override fun update(codes: List<String>): Unit =
        target.write(codes)
}
