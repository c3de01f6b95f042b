package io.unico.sdk.capture

/**
 * The device description DefaultDeviceInfoProvider builds, in its order. The three values it leaves null are not
 * named anywhere in the tree (neutral names, nullable).
 */
data class DeviceInfo(
    val label: String,
    val manufacturer: String,
    val device: String,
    val model: String,
    val brand: String,
    val sixth: String?,
    val osVersion: String,
    val sdkVersion: Int,
    val ninth: String?,
    val tenth: String?
)
