/*
 * Suspending fetch of a Session object that takes no other input and resumes through the supplied
 * Kotlin continuation.
 */
package io.unico.sdk.capture;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SuspendSession {
    @Nullable
    Object fetchSession(@NotNull Continuation<? super Session> continuation);
}
