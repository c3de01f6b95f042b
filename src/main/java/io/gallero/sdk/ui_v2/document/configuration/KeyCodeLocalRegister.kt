package io.gallero.sdk.ui_v2.document.configuration

import android.view.KeyEvent

/** The hardware-key handlers the screens registered, by key; the activity routes key events here. */
class KeyCodeLocalRegister {
    val mappedStrings: MutableMap<String, OnKeyCodeListener> = LinkedHashMap()

    fun DisposeKeyCodeHandler(key: String) {
        mappedStrings.remove(key)
    }

    /** True when a registered handler consumed the event. */
    fun onKeyCode(event: KeyEvent): Boolean = mappedStrings.values.toList().any { it.onKeyCode(event) }
}
