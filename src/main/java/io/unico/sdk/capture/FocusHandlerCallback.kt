/*
 * Failure callback that clears the shared flag, then passes the error's code and message to any
 * listener's onFocusChanged.
 */
package io.unico.sdk.capture

import kotlin.jvm.internal.Ref

internal class FocusHandlerCallback(
    private val flagRef: Ref.BooleanRef,
    private val owner: SessionController
) : (SessionError) -> Unit {
    override fun invoke(focus: SessionError) {
        flagRef.element = false

        owner
            .listener
            ?.onFocusChanged(focus.code, focus.message)
    }
}
