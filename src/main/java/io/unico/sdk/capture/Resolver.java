package io.unico.sdk.capture;

import java.util.Map;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Resolver {

    @Nullable
    public abstract Object resolve(@NotNull Map<String, String> values,
            @NotNull Continuation<? super Outcome<FocusCluster>> continuation);

    @Nullable
    String resolve(@NotNull String first, @NotNull String second);
}
