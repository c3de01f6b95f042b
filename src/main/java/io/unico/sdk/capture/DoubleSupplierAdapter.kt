/*
 * Exposes DoubleSource.read through DoubleSupplier and returns its value unchanged, including
 * null.
 */
package io.unico.sdk.capture

class DoubleSupplierAdapter(private val source: DoubleSource) : DoubleSupplier {
    private fun fetch(): Double? = source.read()

    override fun get(): Double? {
        return fetch()
    }
}
