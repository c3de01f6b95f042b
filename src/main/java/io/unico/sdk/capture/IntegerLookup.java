package io.unico.sdk.capture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Maps a non-null String key to a nullable Integer, leaving callers to handle null.
 */
public interface IntegerLookup {
    @Nullable
    Integer onSystemChangedCamera(@NotNull String key);
}
