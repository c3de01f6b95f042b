package io.unico.sdk.capture

/** Loads the items of a canvas (CanvasItems). */
interface CanvasItemSource {
    fun loadItems(): List<CanvasItem>
}
