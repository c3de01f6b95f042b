/*
 * Suspending loader whose single method delivers a String through a Kotlin continuation.
 */
package io.unico.sdk.capture;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface StringLoader {

    @Nullable
    Object load(@NotNull Continuation<? super String> continuation);
}
