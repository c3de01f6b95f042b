/*
 * Suspends while DetachHandler handles the AccessibilityInfo, returning its DetachResult
 * unchanged.
 */
package io.unico.sdk.capture

class TemporaryDetachDispatcher(private val detach: DetachHandler) {

    suspend fun dispatch(
        interop: AccessibilityInfo
    ) : DetachResult<NestedAction> {
        return detach.handle(interop)
    }
}
