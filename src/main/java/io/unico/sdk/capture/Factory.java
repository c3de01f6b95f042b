/*
 * Declares one factory method that builds a non-null BundleInfo from a non-null LocaleInfo.
 */
package io.unico.sdk.capture;

import org.jetbrains.annotations.NotNull;

public interface Factory {

    @NotNull
    public abstract BundleInfo create(@NotNull LocaleInfo source);
}
