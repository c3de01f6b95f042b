/*
 * Answers a single yes-or-no check through check(), returning true or false.
 */
package io.unico.sdk.capture

interface PermissionCheck {
    fun check(): Boolean
}
