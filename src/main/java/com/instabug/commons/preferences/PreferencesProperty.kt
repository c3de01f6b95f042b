/*
 * A value kept under one key of the crash feature's preferences, with a default for when nothing is stored.
 */
package com.instabug.commons.preferences

import android.content.SharedPreferences
import com.instabug.library.internal.sharedpreferences.PreferencesProperty as CorePreferencesProperty

class PreferencesProperty<T>(key: String, defaultValue: T) : CorePreferencesProperty<T>(key, defaultValue) {
    override val pref: SharedPreferences?
        get() = PreferencesUtils.preferences
}
