package io.unico.sdk.capture

/** Where DefaultDeviceInfoProvider takes the device's details from. */
interface DeviceDetailsSource {
    fun getDeviceDetails(): DeviceDetails
}
