/*
 * Runs the primary input metric, then feeds its single result through the output transform.
 */
package io.unico.internal

internal val transformedPrimaryInput = { b: FloatArray ->
    val inner = FloatArrayMetric.PRIMARY_INPUT.calculate(b)
    val outer = floatArrayOf(inner)
    FloatArrayMetric.OUTPUT_TRANSFORM.calculate(outer)
}
