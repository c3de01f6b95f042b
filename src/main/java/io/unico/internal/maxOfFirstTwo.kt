/*
 * Returns the larger of the first two values, comparing a lone value against Float.NEGATIVE_INFINITY.
 */
package io.unico.internal

internal val maxOfFirstTwo = { b: FloatArray ->
    val m = maxOf(b[0], if (1 <= b.lastIndex) b[1] else Float.NEGATIVE_INFINITY)
    m
}
