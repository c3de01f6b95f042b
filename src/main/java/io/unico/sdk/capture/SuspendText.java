/*
 * Suspending fetch of a single String, delivered through a Kotlin continuation instead of being
 * returned directly.
 */
package io.unico.sdk.capture;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SuspendText {
    @Nullable
    Object fetchText(@NotNull Continuation<? super String> continuation);
}
