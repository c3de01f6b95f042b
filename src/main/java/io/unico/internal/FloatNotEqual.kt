/*
 * Converts both arguments to Float and returns, boxed, whether they differ; NaN differs from
 * itself.
 */
package io.unico.internal

import org.jetbrains.annotations.NotNull

internal object FloatNotEqual : (Any?, Any?) -> Any {

    @NotNull
    private fun notEqual(f: Float, f2: Float): Boolean {
        return f != f2
    }

    override operator fun invoke(f: Any?, f2: Any?): Any {
        return notEqual((f as Number).toFloat(), (f2 as Number).toFloat())
    }
}
