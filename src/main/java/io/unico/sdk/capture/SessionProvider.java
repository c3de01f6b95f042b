/*
 * Accessor of the current SessionState (never null); also hands the session data to a listener.
 */
package io.unico.sdk.capture;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SessionProvider {
    @NotNull
    SessionState getSession();

    @Nullable
    Object notifyListener(@NotNull Continuation<? super SessionData> continuation);
}
