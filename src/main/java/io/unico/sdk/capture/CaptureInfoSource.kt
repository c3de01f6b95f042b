package io.unico.sdk.capture

/** Answers what the device's capture environment looks like (DeviceEnvironmentCollector). */
interface CaptureInfoSource {
    fun getCaptureInfo(): DeviceEnvironmentInfo
}
