package io.unico.sdk.capture

/** Boolean settings by key (SessionProvider reads its profiling flag here; ScreenLookupFunction finds the registered one). */
interface SettingsStore {
    fun getBoolean(key: String, default: Boolean): Boolean
}
