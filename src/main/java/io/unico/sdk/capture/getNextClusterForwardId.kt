/*
 * Gives one non-null string; scan-id lookup results carry this type.
 */
package io.unico.sdk.capture

interface getNextClusterForwardId {
    fun onSystemClosedCameraTimeoutSession(): String
}
