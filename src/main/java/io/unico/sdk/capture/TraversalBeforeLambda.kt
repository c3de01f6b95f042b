/*
 * Factory object whose invoke returns a new TraversalFeature on every call.
 */
package io.unico.sdk.capture

internal object TraversalBeforeLambda : () -> Any? {

    fun create(): TraversalFeature = TraversalFeature()

    override fun invoke(): Any = create()
}
