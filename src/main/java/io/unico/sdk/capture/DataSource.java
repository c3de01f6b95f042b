/*
 * Describes an asynchronous source in Kotlin coroutine form: each method that takes a Continuation
 * returns either its result or the coroutine suspension marker.
 */
package io.unico.sdk.capture;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DataSource {

    @Nullable
    public abstract Object fetch(@NotNull Continuation<? super SourceData> continuation);

    @NotNull
    public abstract SourceInfo source();

    /**
     * The frameId picks what is loaded, and the result arrives through the continuation as a
     * LoadResult of ResponseData.
     */
    public abstract Object load(@NotNull String frameId, @NotNull Continuation<? super LoadResult<ResponseData>> continuation);
}
