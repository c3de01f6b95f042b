/*
 * Weights each value by its position: [2, 4] gives (2 + 8) / 3 = 10/3.
 */
package io.unico.internal

internal val weightedAverage = { x: FloatArray ->
    var weight = 0
    val weighted = x.map { it * ++weight }
    weighted.sum() / (1..x.size).sum()
}
