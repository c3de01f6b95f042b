/*
 * Returns the larger of the first two values, comparing a lone value against Float.NEGATIVE_INFINITY.
 */
package io.unico.internal

internal val maxOfFirstTwo = { values: FloatArray ->
    maxOf(values[0], if (1 <= values.lastIndex) values[1] else Float.NEGATIVE_INFINITY)
}
