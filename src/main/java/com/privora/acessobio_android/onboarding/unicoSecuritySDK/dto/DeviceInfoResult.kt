package com.privora.acessobio_android.onboarding.unicoSecuritySDK.dto

/** What UnicoSecuritySDK.getDeviceInfo answers: the device's identifier and where it was last located. */
data class DeviceInfoResult(
    val identifier: String?,
    val geolocation: Geolocation,
)
