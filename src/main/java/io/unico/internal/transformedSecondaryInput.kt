/*
 * Runs the secondary input metric, then applies the output transform to its result.
 */
package io.unico.internal

internal val transformedSecondaryInput = { l: FloatArray ->
    val tmp = FloatArrayMetric.SECONDARY_INPUT.calculate(l)
    FloatArrayMetric.OUTPUT_TRANSFORM.calculate(floatArrayOf(tmp))
}
