/*
 * Kotlin suspend-style contract: the Continuation receives a CloseResult, and the Object return
 * follows Kotlin's suspension convention.
 */
package io.unico.sdk.capture;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CloseCallback {
    @Nullable
    Object onUserClosedCamera(@NotNull Continuation<? super CloseResult> continuation);
}
