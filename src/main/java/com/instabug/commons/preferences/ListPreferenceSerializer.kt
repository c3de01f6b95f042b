/*
 * Stores a list of strings as one JSON array string and reads it back; nothing stored gives the default.
 */
package com.instabug.commons.preferences

import android.content.SharedPreferences
import com.instabug.library.internal.sharedpreferences.ReadWriteStrategyPreferenceProperty
import org.json.JSONArray

class ListPreferenceSerializer : ReadWriteStrategyPreferenceProperty.ReadWriteStrategy<List<String>?> {
    override fun SharedPreferences.get(key: String, default: List<String>?): List<String>? =
        getString(key, null)?.let { stored ->
            JSONArray(stored).let { array -> List(array.length()) { array.getString(it) } }
        } ?: default

    override fun SharedPreferences.Editor.put(key: String, value: List<String>?): SharedPreferences.Editor =
        if (value == null) remove(key) else putString(key, JSONArray(value).toString())
}
