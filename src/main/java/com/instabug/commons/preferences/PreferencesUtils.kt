/*
 * Builds the crash feature's preference delegates over the SDK's shared preferences file. The file is looked up on
 * each read, so delegates made before the SDK has its application context start working once it has one.
 */
package com.instabug.commons.preferences

import android.content.SharedPreferences
import com.instabug.library.Instabug
import com.instabug.library.internal.servicelocator.CoreServiceLocator
import com.instabug.library.internal.sharedpreferences.ReadWriteStrategyPreferenceProperty

object PreferencesUtils {
    private const val PREFERENCES_NAME = "instabug_crash"

    @JvmStatic
    val preferences: SharedPreferences?
        get() = Instabug.getApplicationContext()?.let { CoreServiceLocator.getInstabugSharedPreferences(it, PREFERENCES_NAME) }

    @JvmStatic
    fun <T> preference(entry: Pair<String, T>): PreferencesProperty<T> = PreferencesProperty(entry.first, entry.second)

    @JvmStatic
    fun <T> serializablePreference(
        key: String,
        serializer: ReadWriteStrategyPreferenceProperty.ReadWriteStrategy<T?>
    ): SerializablePreferencesProperty<T> = SerializablePreferencesProperty(key, serializer)
}
