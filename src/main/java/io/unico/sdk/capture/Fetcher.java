/*
 * Declares a suspending fetch by String id whose result arrives through the Continuation as an
 * Outcome parameterized by an exception type.
 */
package io.unico.sdk.capture;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Fetcher<P, K> {

    @Nullable
    public abstract Object fetch(@NotNull String id,
            @NotNull Continuation<? super Outcome<UnicoCheckException>> continuation);
}
