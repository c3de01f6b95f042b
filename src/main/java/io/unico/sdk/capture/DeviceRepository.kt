package io.unico.sdk.capture

/** Gives the device's data from the [DeviceDataSource] registered in the [ServiceLocator]. */
class DeviceRepository {

    private val dataSource: DeviceDataSource
        get() = ServiceLocator.resolve(DeviceDataSource::class) as DeviceDataSource?
            ?: throw NotImplementedError("${DeviceDataSource::class.java}")

    fun getDevice(): SecurityDevice {
        val source = dataSource
        val location = source.lastLocation()
        return SecurityDevice(source.identifier(), SecurityLocation(location?.latitude, location?.longitude))
    }
}
