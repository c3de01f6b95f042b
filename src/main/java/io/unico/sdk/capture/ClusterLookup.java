/*
 * Suspend-style lookup by a String key: its Continuation receives a LookupResult of ClusterData,
 * and the Object return follows Kotlin's suspension convention.
 */
package io.unico.sdk.capture;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ClusterLookup {
    @Nullable
    Object notifyListener(@NotNull String key, @NotNull Continuation<? super LookupResult<ClusterData>> continuation);
}
