/*
 * Returns a new ExplicitStyle.Default on every call, so the object itself serves as a no-argument
 * factory.
 */
package io.unico.sdk.capture

internal object ExplicitStyleFactory : () -> ExplicitStyle {
    override fun invoke(): ExplicitStyle {
        val factoryRef = create()
        return factoryRef
    }

    fun create(): ExplicitStyle {
        val factoryRef = ExplicitStyle.Default()
        return factoryRef
    }
}
