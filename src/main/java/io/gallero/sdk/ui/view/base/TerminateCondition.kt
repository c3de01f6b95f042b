/*
 * Tells a v1 screen whether it must close as soon as it is created.
 */
package io.gallero.sdk.ui.view.base

interface TerminateCondition {
    fun terminateOnCreate(): Boolean
}
