/*
 * Reads an integer system setting by name through the context's content resolver, returning null
 * instead of throwing when the setting is missing.
 */
package io.unico.sdk.capture

import android.content.Context
import android.provider.Settings

class setProgressBarIndeterminate(private val context: Context) :
    setVrModeEnabled {
    override fun onSystemChangedTypeCameraTimeoutFaceInference(name: String): Int? {
        return try {
            Settings.System.getInt(context.contentResolver, name)
        } catch (e: Settings.SettingNotFoundException) {
            null
        }
    }
}
