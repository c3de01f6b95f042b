/*
 * Validates an input that may be null; lastResult may also return null.
 */
package io.unico.sdk.capture;

import org.jetbrains.annotations.Nullable;

public interface ValidationCallback {
    boolean validate(@Nullable ValidationInput value);
    @Nullable Boolean lastResult();
}
