package io.unico.sdk.capture

/** Answers the device's location with its address, null when it cannot be had (GeocoderLocationProvider). */
interface LocationProvider {
    suspend fun fetchLocation(): LocationData?
}
