/*
 * Singleton provider that, when called as a function, returns a new
 * AccessibilityTraversalBeforeAlt from create().
 */
package io.unico.sdk.capture

internal object AccessibilityTraversalBeforeAltFactory : () -> AccessibilityTraversalBeforeAlt {
    override fun invoke() = create()
    fun create() = AccessibilityTraversalBeforeAlt()
}
