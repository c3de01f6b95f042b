package io.unico.sdk.capture

/** Gives the device's description (DefaultDeviceInfoProvider). */
interface DeviceInfoProvider {
    fun provideDeviceInfo(): DeviceInfo
}
