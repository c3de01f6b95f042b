package io.unico.internal

/**
 * Operations of FloatArrayMetric
 */

internal val firstMinusSecond = { m: FloatArray -> m[0] - m[1] }
