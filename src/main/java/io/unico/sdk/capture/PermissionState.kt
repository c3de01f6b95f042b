/*
 * Answers through isGranted() whether a permission has been granted.
 */
package io.unico.sdk.capture

interface PermissionState {
    fun isGranted(): Boolean
}
