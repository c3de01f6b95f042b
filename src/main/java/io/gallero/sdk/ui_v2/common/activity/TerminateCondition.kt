package io.gallero.sdk.ui_v2.common.activity

/** Tells a screen to end right at start, before any content is shown. */
interface TerminateCondition {
    fun terminateOnCreate(): Boolean
}
