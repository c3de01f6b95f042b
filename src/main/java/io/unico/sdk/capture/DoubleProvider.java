/*
 * Supplies a Double on request; a null result is allowed.
 */
package io.unico.sdk.capture;

import org.jetbrains.annotations.Nullable;

public interface DoubleProvider {
    @Nullable Double getValue();
}
