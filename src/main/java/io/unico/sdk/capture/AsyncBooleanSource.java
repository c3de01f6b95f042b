/*
 * Asynchronous check of a CaptureRequest that delivers an Outcome wrapping a Boolean through
 * a Kotlin Continuation.
 */
package io.unico.sdk.capture;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AsyncBooleanSource {
    /**
     * Under Kotlin's suspending-call convention, the return value is either the finished result or
     * the coroutine suspension marker.
     */
    @Nullable
    Object check(@NotNull CaptureRequest request, @NotNull Continuation<? super Outcome<Boolean>> continuation);
}
