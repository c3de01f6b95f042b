package io.unico.sdk.capture;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Suspend-style contract whose Continuation receives a FrameResult; the Object return follows
 * Kotlin's suspension convention.
 */
public interface FrameSource {
    @Nullable
    Object onSystemClosedCamera(@NotNull Continuation<? super FrameResult> continuation);
}
