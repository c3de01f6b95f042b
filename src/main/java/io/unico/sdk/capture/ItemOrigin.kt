package io.unico.sdk.capture

/** Where a list of detected items comes from (ListenerNotifier sends DEFAULT's code). */
enum class ItemOrigin {
    DEFAULT;

    // Nothing in the tree gives the code: the plainest neutral one, the entry's ordinal, is used.
    fun code(): Int = ordinal
}
