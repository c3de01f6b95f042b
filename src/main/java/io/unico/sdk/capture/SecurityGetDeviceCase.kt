package io.unico.sdk.capture

import android.content.Context

/** The device as the security use case reports it. */
class SecurityDevice(private val identifier: String?, private val location: SecurityLocation) {
    fun identifier(): String? = identifier

    fun location(): SecurityLocation = location
}

/** A location of [SecurityDevice]; null values where none is known. */
class SecurityLocation(private val latitude: Double?, private val longitude: Double?) {
    fun latitude(): Double? = latitude

    fun longitude(): Double? = longitude
}

/** Gets the device's identifier and location through the [DeviceRepository] registered in the [ServiceLocator]. */
class SecurityGetDeviceCase(context: Context) {

    fun execute(): SecurityDevice {
        val repository = ServiceLocator.resolve(DeviceRepository::class) as DeviceRepository?
            ?: throw NotImplementedError("${DeviceRepository::class.java}")
        return repository.getDevice()
    }
}
