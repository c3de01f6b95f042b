/*
 * Declares a suspending save whose SaveResult arrives through the Continuation.
 */
package io.unico.sdk.capture;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Saver {

    @Nullable
    public abstract Object save(@NotNull Continuation<? super SaveResult> continuation);
}
