package io.unico.sdk.capture

/**
 * The device's location and the address the geocoder gives for it (GeocoderLocationProvider). The last two
 * values are filled with "" by their only caller and named nowhere in the tree.
 */
data class LocationData(
    val latitude: Double?,
    val longitude: Double?,
    val altitude: Double?,
    val accuracy: Double?,
    val city: String?,
    val state: String?,
    val country: String?,
    val postalCode: String?,
    val address: String?,
    val extra1: String?,
    val extra2: String?
)
