/*
 * Passes a bounds request to the source's leftBounds and returns that string, which may be null.
 */
package io.unico.sdk.capture

class LeftBoundsResolver(
    private val source: BoundsSource
) {
    fun resolve(rects: BoundsRequest): String? {
        return source.leftBounds(rects)
    }
}
