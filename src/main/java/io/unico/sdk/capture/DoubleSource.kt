package io.unico.sdk.capture

/** Source of a Double value, null when it has none (DoubleSupplierAdapter). */
interface DoubleSource {
    fun read(): Double?
}
