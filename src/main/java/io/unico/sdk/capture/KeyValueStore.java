package io.unico.sdk.capture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface KeyValueStore {

    @Nullable
    <T> T get(@NotNull String key);

    <T> void put(@NotNull String key, @NotNull T value);
}
