/*
 * Verifies a raw data string against a CaptureConfig, with a SessionCallback supplied alongside.
 */
package io.unico.sdk.capture;

import org.jetbrains.annotations.NotNull;

public interface ContextCheck {
    boolean verify(@NotNull String rawData, @NotNull CaptureConfig config, @NotNull SessionCallback callback);
}
