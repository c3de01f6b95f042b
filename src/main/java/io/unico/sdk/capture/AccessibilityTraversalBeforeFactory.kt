/*
 * Singleton provider that, when called as a function, returns a new AccessibilityTraversalBefore
 * from create().
 */
package io.unico.sdk.capture

internal object AccessibilityTraversalBeforeFactory : () -> AccessibilityTraversalBefore {
    override fun invoke() = create()
    fun create() = AccessibilityTraversalBefore()
}
