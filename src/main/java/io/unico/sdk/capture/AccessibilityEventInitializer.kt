package io.unico.sdk.capture

/** Registry key StringLookupFactory resolves for the quality component; setLabelFor reads its text. */
interface AccessibilityEventInitializer {
    suspend fun onUserClosedCameraManually(): String?
}
