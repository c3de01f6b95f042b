/*
 * Success callback that sets the shared flag true and sends the owner's session info to any
 * listener.
 */
package io.unico.sdk.capture

import kotlin.jvm.internal.Ref

internal class FlagSettingCallback(
    private val flagRef: Ref.BooleanRef,
    private val owner: SessionController
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        flagRef.element = true
        owner.listener?.onResult(owner.sessionInfo)
    }
}
