package com.privora.acessobio_android.onboarding.unicoSecuritySDK.dto

/** Latitude and longitude of the device's last known location; null where no location is known. */
data class Geolocation(
    val lat: Double?,
    val lon: Double?,
)
