/*
 * Suspending step that processes one input string and completes with Unit, so only its completion
 * matters.
 */
package io.unico.sdk.capture;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SuspendUnit {
    @Nullable
    Object process(@NotNull String input, @NotNull Continuation<? super Unit> continuation);
}
