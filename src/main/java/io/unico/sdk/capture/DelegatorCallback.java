/*
 * Callback contract that turns either a byte array with optional DecodeParams, or a text string,
 * into a nullable string.
 */
package io.unico.sdk.capture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DelegatorCallback {
    @Nullable
    String transformBytes(@NotNull byte[] bytes, @Nullable DecodeParams params);

    @Nullable
    String transformText(@NotNull String text);
}
