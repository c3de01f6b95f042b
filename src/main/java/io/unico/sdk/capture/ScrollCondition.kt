/*
 * One yes-or-no condition, answered by check() with no arguments.
 */
package io.unico.sdk.capture

interface ScrollCondition {
    fun check(): Boolean
}
