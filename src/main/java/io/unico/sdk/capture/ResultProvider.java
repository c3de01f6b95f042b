/*
 * Suspend-style provider for Java; the value of type R arrives through the continuation, or is
 * returned directly; onSystemChangedCamera gives the capture result when the camera changes.
 */
package io.unico.sdk.capture;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ResultProvider<R> {
    @Nullable
    Object provide(@NotNull Continuation<? super R> continuation);

    @NotNull
    CaptureResult onSystemChangedCamera();
}
