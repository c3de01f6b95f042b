/*
 * A page aspect ratio a document scan must match.
 */
package io.gallero.sdk.core.contourdetector

data class PageAspectRatio(val width: Double, val height: Double)
