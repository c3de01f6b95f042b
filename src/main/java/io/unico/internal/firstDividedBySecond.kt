/*
 * Divides the first value by the second; a zero divisor gives infinity or NaN.
 */
package io.unico.internal

internal val firstDividedBySecond = { e: FloatArray -> e[0] / e[1] }
