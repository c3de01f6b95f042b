/*
 * Declares a generic suspending load in which the caller chooses T and receives an Outcome of T
 * through the Continuation.
 */
package io.unico.sdk.capture;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Loader {

    @Nullable
    public abstract <T> Object load(@NotNull LoadRequest id,
            @NotNull Continuation<? super Outcome<T>> continuation);
}
