/*
 * Clockwise rotation of a page image in quarter turns.
 */
package io.gallero.sdk.core

enum class ImageRotation(val degrees: Int) {
    NONE(0), CLOCKWISE_90(90), CLOCKWISE_180(180), COUNTERCLOCKWISE_90(270)
}
