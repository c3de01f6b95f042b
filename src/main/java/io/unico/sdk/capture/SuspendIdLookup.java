/*
 * Suspending lookup of an IdEntry by string key, delivered through a continuation and wrapped in a
 * Outcome.
 */
package io.unico.sdk.capture;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SuspendIdLookup {
    @Nullable
    Object find(@NotNull String key, @NotNull Continuation<? super Outcome<IdEntry>> continuation);
}
