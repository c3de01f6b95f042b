/*
 * One yes-or-no answer, given by evaluate() with no arguments.
 */
package io.unico.sdk.capture

interface ScrollIndicators {
    fun evaluate(): Boolean
}
