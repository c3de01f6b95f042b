/*
 * Declares two lookups from one NameQuery to a String, and either lookup may return null.
 */
package io.unico.sdk.capture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface NameResolver {

    @Nullable
    public abstract String resolveFirst(@NotNull NameQuery query);

    @Nullable
    public abstract String resolveSecond(@NotNull NameQuery query);
}
