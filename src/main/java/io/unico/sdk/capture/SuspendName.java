/*
 * Suspending fetch of a name string, resumed through the supplied Kotlin continuation.
 */
package io.unico.sdk.capture;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SuspendName {
    @Nullable
    Object fetchName(@NotNull Continuation<? super String> continuation);
}
