package io.unico.sdk.capture

/** The target a colour is sent under (ColorNotifier sends DEFAULT's key). */
enum class ColorTarget {
    DEFAULT;

    // Nothing in the tree gives the key text: the plainest neutral one, the entry's name, is used.
    fun key(): String = name
}
