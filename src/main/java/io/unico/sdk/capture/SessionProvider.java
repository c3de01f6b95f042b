/*
 * Synchronous accessor that returns the current SessionState, never null.
 */
package io.unico.sdk.capture;

import org.jetbrains.annotations.NotNull;

public interface SessionProvider {
    @NotNull
    SessionState getSession();
}
