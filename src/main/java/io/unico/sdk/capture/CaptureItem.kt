package io.unico.sdk.capture

/** An entry of a capture list that turns itself into a map (CaptureItemLists.toMaps). */
interface CaptureItem {
    fun toMap(): Map<String, Any?>
}
