package io.unico.sdk.capture

/** Looks a scan id up (setNextFocusRightId reads through it); what it reads is not told in the tree. */
interface getNextFocusRightId {
    suspend fun onSystemClosedCameraTimeoutSession(scanId: String): isKeyboardNavigationCluster<getNextClusterForwardId>
}
