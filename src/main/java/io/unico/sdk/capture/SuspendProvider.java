/*
 * Two suspend-style operations for Java callers, each taking a Continuation, one yielding a
 * FetchedNode and one a Complex, returning a result or a suspension marker.
 */
package io.unico.sdk.capture;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SuspendProvider {
    @Nullable
    Object fetchNode(@NotNull Continuation<? super FetchedNode> continuation);

    @Nullable
    Object transform(@NotNull Continuation<? super Complex> continuation);
}
