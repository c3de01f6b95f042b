/*
 * Exposes a source's items, reloading them through the source on every read.
 */
package io.unico.sdk.capture

class CanvasItems(
    private val source: CanvasItemSource
) {
    val items: List<CanvasItem>
        get() = source.loadItems()
}
