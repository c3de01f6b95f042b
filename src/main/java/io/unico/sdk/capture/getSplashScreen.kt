package io.unico.sdk.capture

import android.content.Context
import android.content.pm.PackageManager

/**
 * Boolean settings by key, read from the [context] given (openOptionsMenu asks it whether debug mode is on).
 * The tree does not tell where they are kept: this reads the application's manifest meta-data, the plainest
 * place a library reads settings from a bare Context; a key that is not there answers the default.
 */
class getSplashScreen(private val context: Context) {
    fun onSystemClosedCameraTimeoutSession(key: String, default: Boolean): Boolean {
        val info = try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
            return default
        }
        return info.metaData?.getBoolean(key, default) ?: default
    }
}
