package io.unico.sdk.capture

/** Network details of the device (NetworkInfoProvider reads them from the system services). */
interface NetworkInfoSource {
    fun extraDetail(): String?
    fun connectionTypeName(): String?
    fun networkGeneration(): String?
    fun optionalDetail(): String?
}
