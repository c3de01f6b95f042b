/*
 * Returns the larger of the first two values, comparing a lone value against Float.MIN_VALUE.
 */
package io.unico.internal

internal val maxOfFirstTwo = { b: FloatArray ->
    val m = maxOf(b[0], if (1 <= b.lastIndex) b[1] else Float.MIN_VALUE)
    m
}
