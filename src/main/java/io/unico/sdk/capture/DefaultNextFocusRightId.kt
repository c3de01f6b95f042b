package io.unico.sdk.capture

/**
 * The scan-id source DecryptingFactory builds (the code constructs it under the name of the [getNextFocusRightId]
 * interface it implements). What it reads for a scan id is not told in the tree, so a lookup fails.
 */
class DefaultNextFocusRightId : getNextFocusRightId {
    override suspend fun onSystemClosedCameraTimeoutSession(scanId: String): isKeyboardNavigationCluster<getNextClusterForwardId> =
        throw UnsupportedOperationException("scan-id lookup not in the tree")
}
