package io.unico.sdk.capture;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Transformer {

    @Nullable
    public abstract Object transform(@NotNull TransformInput input,
            @NotNull Continuation<? super TaskResult<TransformOutput>> continuation);
}
