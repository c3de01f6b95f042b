/*
 * Width to height ratio of a finder or a document.
 */
package io.gallero.sdk

data class AspectRatio(val width: Double, val height: Double)
