/*
 * Typed read and write helpers for SharedPreferences, grouped in an object so callers must import
 * them. The generic put and get pick a method from the reified type at run time, while the
 * prefsSave overloads pick one by static type. Every writer with a synchronously flag chooses
 * between commit and apply.
 */
package app.briletia.core.extensions

import android.content.SharedPreferences

object SharedPreferencesExt {
    inline fun <reified T> SharedPreferences.put(key: String, value: T, synchronously: Boolean = true): T {
        with(edit()) {
            when (T::class) {
                Boolean::class -> putBoolean(key, value as Boolean)
                Float::class -> putFloat(key, value as Float)
                Int::class -> putInt(key, value as Int)
                Long::class -> putLong(key, value as Long)
                String::class -> putString(key, value as String?)
                else -> if (value is Set<*>) putStringSet(key, value as Set<String>)
            }
            if (synchronously) commit() else apply()
        }
        return value
    }

    /**
     * Always commits synchronously, so every key is gone before this returns.
     */
    fun SharedPreferences.clear() {
        val editor = edit()
        editor.clear()
        editor.commit()
    }

    inline fun <reified T> SharedPreferences.get(key: String, defaultValue: T): T = when (T::class) {
        Boolean::class -> getBoolean(key, defaultValue as Boolean) as T
        Float::class -> getFloat(key, defaultValue as Float) as T
        Int::class -> getInt(key, defaultValue as Int) as T
        Long::class -> getLong(key, defaultValue as Long) as T
        String::class -> getString(key, defaultValue as String?) as T
        else -> if (defaultValue is Set<*>) getStringSet(key, defaultValue as Set<String>) as T else defaultValue!!
    }

    fun SharedPreferences.prefsSave(key: String, value: String?, synchronously: Boolean = true) {
        val editor = edit()
        editor.putString(key, value)
        // commit blocks until the write finishes. apply updates memory at once and writes to disk
        // in the background.
        if (synchronously) editor.commit() else editor.apply()
    }

    fun SharedPreferences.remove(key: String) {
        val editor = edit()
        editor.remove(key)
        editor.commit()
    }

    fun SharedPreferences.prefsSave(key: String, value: Int, synchronously: Boolean = true) {
        val editor = edit()
        editor.putInt(key, value)
        if (synchronously) editor.commit() else editor.apply()
    }

    fun SharedPreferences.prefsSave(key: String, value: Long, synchronously: Boolean = true) {
        val editor = edit()
        editor.putLong(key, value)
        if (synchronously) editor.commit() else editor.apply()
    }

    fun SharedPreferences.prefsSave(key: String, value: Float, synchronously: Boolean = true) {
        val editor = edit()
        editor.putFloat(key, value)
        if (synchronously) editor.commit() else editor.apply()
    }

    fun SharedPreferences.prefsSave(key: String, value: Boolean, synchronously: Boolean = true) {
        val editor = edit()
        editor.putBoolean(key, value)
        if (synchronously) editor.commit() else editor.apply()
    }
}
