/*
 * Converts both arguments to Float and returns, boxed, whether the first is below the second.
 */
package io.unico.internal

import org.jetbrains.annotations.NotNull

internal object FloatLessThan : (Any?, Any?) -> Any {

    @NotNull
    private fun lessThan(f: Float, f2: Float): Boolean {
        return f < f2
    }

    override operator fun invoke(f: Any?, f2: Any?): Any {
        return lessThan((f as Number).toFloat(), (f2 as Number).toFloat())
    }
}
