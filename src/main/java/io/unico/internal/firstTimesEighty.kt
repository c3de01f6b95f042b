/*
 * Scales the first value by eighty; any further values are ignored.
 */
package io.unico.internal

internal val firstTimesEighty = { s: FloatArray -> s[0] * 80f }
