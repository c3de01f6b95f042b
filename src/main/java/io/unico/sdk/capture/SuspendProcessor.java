/*
 * Suspend-style processing of param: the R result arrives through cont, and the returned Object
 * may instead be the suspension marker.
 */
package io.unico.sdk.capture;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SuspendProcessor<P, R> {
    @Nullable Object process(P param, @NotNull Continuation<? super R> cont);
}
