/*
 * Multiplies the first two values and subtracts the third: [2, 3, 1] gives 5.
 */
package io.unico.internal

internal val productMinusThird = { n: FloatArray -> n[0] * n[1] - n[2] }
