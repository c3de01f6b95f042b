/*
 * Singleton provider that, when called as a function, returns a new AccessibilityTraversalAfter
 * from create().
 */
package io.unico.sdk.capture

internal object AccessibilityTraversalAfterFactory : () -> AccessibilityTraversalAfter {
    override fun invoke() = create()
    fun create() =
        AccessibilityTraversalAfter()
}
