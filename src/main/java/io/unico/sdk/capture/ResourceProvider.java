/*
 * Resolves a non-null ResourceParams to a non-null result of unspecified type.
 */
package io.unico.sdk.capture;

import org.jetbrains.annotations.NotNull;

public interface ResourceProvider {

    @NotNull
    public abstract Object resolve(@NotNull ResourceParams params);
}
