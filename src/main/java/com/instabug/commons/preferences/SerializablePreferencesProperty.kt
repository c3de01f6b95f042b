/*
 * A value kept under one key of the crash feature's preferences in the stored form its serializer gives it.
 */
package com.instabug.commons.preferences

import android.content.SharedPreferences
import com.instabug.library.internal.sharedpreferences.ReadWriteStrategyPreferenceProperty
import com.instabug.library.internal.sharedpreferences.WeakPreferencesProperty

class SerializablePreferencesProperty<T>(
    key: String,
    serializer: ReadWriteStrategyPreferenceProperty.ReadWriteStrategy<T?>
) : WeakPreferencesProperty<T>(key, serializer) {
    override val preference: SharedPreferences?
        get() = PreferencesUtils.preferences
}
