/*
 * Supplies a name that is declared never to be null.
 */
package io.unico.sdk.capture;

import org.jetbrains.annotations.NotNull;

public interface NameProvider {
    @NotNull
    String getName();
}
