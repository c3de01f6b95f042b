/*
 * Checks a condition on demand, without arguments, answering true or false.
 */
package io.unico.sdk.capture

interface ThumbCondition {
    fun check(): Boolean
}
