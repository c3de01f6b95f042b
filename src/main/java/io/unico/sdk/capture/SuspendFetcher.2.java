package io.unico.sdk.capture;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SuspendFetcher {
    @Nullable
    Object load(@NotNull LoadRequest request, @NotNull Continuation<? super LoadResult<FetchedData>> continuation);
}
