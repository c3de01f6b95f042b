/*
 * Kotlin suspend function seen from Java: the continuation comes last, and the Object returned is
 * either the result or a suspension marker.
 */
package io.unico.sdk.capture;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SuspendFetcher {
    @Nullable
    <T> Object fetch(@NotNull FetchRequest request, @NotNull FetchOptions options,
                     @NotNull Continuation<? super FetchResult<T>> continuation);

    @Nullable
    Object load(@NotNull LoadRequest request, @NotNull Continuation<? super LoadResult<FetchedData>> continuation);
}
