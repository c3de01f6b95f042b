package io.unico.sdk.capture;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Validator {

    @Nullable
    public abstract Object validate(@NotNull String id, @NotNull Continuation<? super Outcome<Unit>> continuation);
}
