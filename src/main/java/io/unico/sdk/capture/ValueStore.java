/*
 * Key-value store with generically typed get and put; get may return null.
 */
package io.unico.sdk.capture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ValueStore {
    @Nullable
    <T> T get(@NotNull String key);

    <T> void put(@NotNull String key, T value);
}
