/*
 * Receives outcomes: either a required result code, or an optional score with an optional code.
 */
package io.unico.sdk.capture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ResultReporter {
    void report(@NotNull String resultCode);

    void reportCode(@Nullable Integer score, @Nullable String resultCode);
}
