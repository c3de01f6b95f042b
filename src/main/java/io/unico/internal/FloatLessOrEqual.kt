/*
 * Converts both arguments to Float and returns, boxed, whether the first is at most the second.
 */
package io.unico.internal

import org.jetbrains.annotations.NotNull

internal object FloatLessOrEqual : (Any?, Any?) -> Any {

    @NotNull
    private fun lessOrEqual(f: Float, f2: Float): Boolean {
        return f <= f2
    }

    override operator fun invoke(f: Any?, f2: Any?): Any {
        return lessOrEqual((f as Number).toFloat(), (f2 as Number).toFloat())
    }
}
