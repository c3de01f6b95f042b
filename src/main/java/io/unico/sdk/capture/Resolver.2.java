package io.unico.sdk.capture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Resolver {
    @Nullable
    String resolve(@NotNull String first, @NotNull String second);
}
