/*
 * Suspending handler that takes an OptionsRequest and delivers an OptionsResult of String through
 * a Kotlin continuation.
 */
package io.unico.sdk.capture;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OptionsHandler {

    @Nullable
    Object handle(@NotNull OptionsRequest request, @NotNull Continuation<? super OptionsResult<String>> continuation);
}
