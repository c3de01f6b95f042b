/*
 * Exposes a non-null InsetsController through a single getter.
 */
package io.unico.sdk.capture;

import org.jetbrains.annotations.NotNull;

public interface InsetsProvider {

    @NotNull
    public abstract InsetsController getController();
}
