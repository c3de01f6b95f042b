package io.unico.sdk.capture

/** Handles an accessibility request and answers the resulting action (TemporaryDetachDispatcher). */
interface DetachHandler {
    suspend fun handle(info: AccessibilityInfo): DetachResult<NestedAction>
}
