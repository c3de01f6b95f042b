/*
 * Key-value contract: put requires a non-null id and data, while get may return null.
 */
package io.unico.sdk.capture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Storage {

    @Nullable
    public abstract Object get(@NotNull String id);

    public abstract void put(@NotNull String id, @NotNull Object data);
}
