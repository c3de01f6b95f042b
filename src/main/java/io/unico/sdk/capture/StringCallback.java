/*
 * Maps a non-null String to a String result that may be null.
 */
package io.unico.sdk.capture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface StringCallback {
    @Nullable
    String onUserClosedCamera(@NotNull String value);
}
