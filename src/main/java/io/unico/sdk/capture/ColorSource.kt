package io.unico.sdk.capture

/** The registered colour listeners a colour is sent to (ColorNotifier). */
interface ColorSource {
    fun listeners(): List<Listener>

    /** Told of a colour under a target key. */
    interface Listener {
        fun onColor(key: String, color: String)
    }
}
