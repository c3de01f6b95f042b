/*
 * The app's own preferences file: keeps the last location the service recorded, as JSON, until the
 * pulling loop sends it to Dart or the hub connection starts over.
 */
package delivery.borabora.data.source.local

import android.content.Context
import android.content.SharedPreferences
import delivery.borabora.common.extensions.JsonExt
import delivery.borabora.data.model.out.LocationRequest
import delivery.borabora.helpers.KeyAppPreferences

class SharedPrefManager private constructor(private val prefs: SharedPreferences) {

    fun setLastLocation(location: LocationRequest) {
        prefs.edit().putString(KeyAppPreferences.KEY_PREF_LAST_LOCATION, JsonExt.gson.toJson(location)).apply()
    }

    fun getLastLocation(): String? = prefs.getString(KeyAppPreferences.KEY_PREF_LAST_LOCATION, null)

    fun cleanLastLocation() {
        prefs.edit().remove(KeyAppPreferences.KEY_PREF_LAST_LOCATION).apply()
    }

    companion object {
        private const val PREFS_NAME = "app_preferences"

        operator fun invoke(context: Context): SharedPrefManager =
            SharedPrefManager(context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))
    }
}
