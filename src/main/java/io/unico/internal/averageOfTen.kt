/*
 * Averages the values only when exactly ten are given, otherwise returns zero.
 */
package io.unico.internal

internal val averageOfTen =
    { w: FloatArray -> if (w.size == 10) w.average().toFloat() else 0f }
