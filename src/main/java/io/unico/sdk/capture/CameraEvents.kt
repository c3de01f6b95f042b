package io.unico.sdk.capture

/** Camera events that broadcasters send under a key (BooleanBroadcaster, ListBroadcaster). */
enum class CameraEvents {
    UnicoCheckException,
    AcessoBioDocument;

    // Nothing in the tree gives the key text: the plainest neutral one, the entry's name, is used.
    fun key(): String = name
}
