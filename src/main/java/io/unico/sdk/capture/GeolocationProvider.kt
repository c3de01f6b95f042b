package io.unico.sdk.capture

/** Answers the device's location, null when it cannot be had (LocationAddressSource). */
interface GeolocationProvider {
    suspend fun getGeolocation(): Geolocation?
}

/** LocationBundleProvider registers the location source under this name: the same provider. */
typealias LocationDataSource = GeolocationProvider

/** LocationBundleProvider builds it over the location manager and geocoder: the address-resolving source. */
typealias DeviceLocationDataSource = LocationAddressSource
