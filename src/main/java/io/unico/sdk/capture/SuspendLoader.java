/*
 * Kotlin suspend loader in Java form; the continuation receives the LoadResult, or load may return
 * it directly.
 */
package io.unico.sdk.capture;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SuspendLoader {
    @Nullable
    Object load(@NotNull Continuation<? super LoadResult> continuation);

    @Nullable
    Object onCheck(@NotNull Continuation<? super String> continuation);
}
