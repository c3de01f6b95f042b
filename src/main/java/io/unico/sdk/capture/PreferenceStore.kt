package io.unico.sdk.capture

import android.content.SharedPreferences

/** Boolean values kept in the SDK's shared preferences (CaptureModule.11 builds it; CameraConsentController keeps consent in it). */
class PreferenceStore(private val preferences: SharedPreferences) {
    fun getValue(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    fun putValue(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }
}
