package io.unico.sdk.capture;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SessionProvider {
    @Nullable
    Object notifyListener(@NotNull Continuation<? super SessionData> continuation);
}
