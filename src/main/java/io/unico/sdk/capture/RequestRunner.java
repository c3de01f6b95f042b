/*
 * Runs a RequestSpec against a target string as a Kotlin suspend call, resuming with a
 * ServiceResult of ServiceResponse.
 */
package io.unico.sdk.capture;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RequestRunner {
    @Nullable
    Object execute(@NotNull String target, @NotNull RequestSpec requestSpec, @NotNull Continuation<? super ServiceResult<ServiceResponse>> continuation);
}
