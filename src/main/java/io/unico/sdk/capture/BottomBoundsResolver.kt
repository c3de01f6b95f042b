/*
 * Passes a bounds request to the source's bottomBounds and returns that string, which may be null.
 */
package io.unico.sdk.capture

class BottomBoundsResolver(
    private val source: BoundsSource
) {
    fun resolve(rects: BoundsRequest): String? {
        return source.bottomBounds(rects)
    }
}
