/*
 * Adapts getNextFocusRightId to setNextFocusUpId, forwarding each scan id to its
 * onSystemClosedCameraTimeoutSession and returning that result unchanged.
 */
package io.unico.sdk.capture

class setNextFocusRightId (
    private val source: getNextFocusRightId
) : setNextFocusUpId {

    override suspend fun AcessoBioListener(scanId: String): isKeyboardNavigationCluster<getNextClusterForwardId> {
        return source.onSystemClosedCameraTimeoutSession(scanId)
    }

}
