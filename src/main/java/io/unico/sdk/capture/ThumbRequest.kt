/*
 * Evaluates a request on demand, without arguments, and answers a Boolean.
 */
package io.unico.sdk.capture

interface ThumbRequest {
    fun evaluate(): Boolean
}
