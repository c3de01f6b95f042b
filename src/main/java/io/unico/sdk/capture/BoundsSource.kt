package io.unico.sdk.capture

/** Answers the bottom and left bounds for a [BoundsRequest] (BottomBoundsResolver, LeftBoundsResolver). */
interface BoundsSource {
    fun bottomBounds(rects: BoundsRequest): String?

    fun leftBounds(rects: BoundsRequest): String?
}
