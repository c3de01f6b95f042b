/*
 * Suspending Kotlin-style source that takes three strings and delivers a FetchResult of
 * ContextMenuData through the continuation.
 */
package io.unico.sdk.capture;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ContextMenuSource {

    @Nullable
    Object fetch(@NotNull String first, @NotNull String second, @NotNull String third, @NotNull Continuation<? super FetchResult<ContextMenuData>> continuation);
}
