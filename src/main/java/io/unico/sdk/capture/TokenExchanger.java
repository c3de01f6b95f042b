/*
 * Exchanges three strings for an Outcome of ExchangeResponse as a Kotlin suspend call, so Java
 * callers pass a Continuation and get Object back.
 */
package io.unico.sdk.capture;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TokenExchanger {
    @Nullable
    Object exchange(@NotNull String first, @NotNull String second, @NotNull String third, @NotNull Continuation<? super Outcome<ExchangeResponse>> continuation);
}
