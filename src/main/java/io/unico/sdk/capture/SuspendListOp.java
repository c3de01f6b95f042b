/*
 * Suspending load of a path in a given LoadMode, restricted to a list of type names, that resumes
 * with an Outcome of LoadResult.
 */
package io.unico.sdk.capture;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SuspendListOp {
    /**
     * Returns either the result directly or the suspension marker, following Kotlin's
     * suspending-call convention.
     */
    @Nullable
    Object load(@NotNull String path,
                @NotNull LoadMode mode,
                @NotNull List<String> types,
                @NotNull Continuation<? super Outcome<LoadResult>> continuation);
}
