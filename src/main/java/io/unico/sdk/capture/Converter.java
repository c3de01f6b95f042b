/*
 * Generic one-method mapping from a nullable P to a nullable R.
 */
package io.unico.sdk.capture;

import org.jetbrains.annotations.Nullable;

public interface Converter<P, R> {
    @Nullable
    R notifyListener(@Nullable P input);
}
