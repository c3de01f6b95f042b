package io.unico.sdk.capture

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.provider.Settings

/** Reads the device's own data through its context: the device identifier and the last known location. */
class DeviceDataSource(private val context: Context) {

    @SuppressLint("HardwareIds")
    fun identifier(): String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    // The newest fix any enabled provider holds; none without a fix or without the location permission.
    @SuppressLint("MissingPermission")
    fun lastLocation(): Location? {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return null
        return manager.getProviders(true).mapNotNull { provider ->
            try {
                manager.getLastKnownLocation(provider)
            } catch (e: SecurityException) {
                null
            }
        }.maxByOrNull { it.time }
    }
}
