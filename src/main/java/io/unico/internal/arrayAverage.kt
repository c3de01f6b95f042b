/*
 * Returns the arithmetic mean as a Float; an empty array yields NaN.
 */
package io.unico.internal

internal val arrayAverage =
    { v: FloatArray -> v.average().toFloat() }
