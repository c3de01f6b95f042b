/*
 * Returns the smaller of the first two values; a lone value returns itself.
 */
package io.unico.internal

internal val minOfFirstTwo = { m: FloatArray ->
    val min = minOf(m[0], if (1 <= m.lastIndex) m[1] else Float.MAX_VALUE)
    min
}
