/*
 * Boolean validation hook with no arguments, whose criteria are defined by implementers.
 */
package io.unico.sdk.capture;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Validator {
    boolean validate();

    @Nullable
    public abstract Object validate(@NotNull String id, @NotNull Continuation<? super Outcome<Unit>> continuation);
}
