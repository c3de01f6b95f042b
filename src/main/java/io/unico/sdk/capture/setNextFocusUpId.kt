/*
 * Suspends to look up a scan id and wraps the getNextClusterForwardId found.
 */
package io.unico.sdk.capture

interface setNextFocusUpId {
    suspend fun AcessoBioListener(scanId: String): isKeyboardNavigationCluster<getNextClusterForwardId>
}
