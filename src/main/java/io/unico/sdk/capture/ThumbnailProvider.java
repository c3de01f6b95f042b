/*
 * String-keyed thumbnail lookup and store; lookups are nullable, so callers must handle null.
 */
package io.unico.sdk.capture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ThumbnailProvider {
    @Nullable
    String getThumbnail(@NotNull String key);

    void putThumbnail(@NotNull String key, @NotNull String value);
}
