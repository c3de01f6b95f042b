/*
 * Runs a session request built from both arguments through the owner's repository, lets the
 * success or failure callback set a shared flag, then reports that flag to any observer.
 */
package io.unico.sdk.capture

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

internal class SessionCoroutine(
    private val owner: SessionController,
    private val arg1: String?,
    private val arg2: String?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Set by the success callback, cleared by the failure callback
        val flagRef = Ref.BooleanRef()
        val outcome = owner.repository.execute(SessionRequest(arg1, arg2))
        outcome
            .onSuccess(
                FlagSettingCallback(
                    flagRef, owner
                )
            ).onFailure(
                FocusHandlerCallback(
                    flagRef,
                    owner
                )
            )
        if (owner.observer != null) {
            // Reads the flag after both handlers are attached; a fresh BooleanRef starts false.
            owner.observer?.onEvent(CompletionEvent(flagRef.element))
        }
    }
}
