/*
 * Generic suspending fetch with no arguments that resumes its continuation with a value of type R.
 */
package io.unico.sdk.capture;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SuspendResult<R> {
    @Nullable
    Object fetch(@NotNull Continuation<? super R> continuation);
}
