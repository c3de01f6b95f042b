/*
 * Declares the capture flow's callback contracts: Listener gets a failure with two strings and a
 * reason, a success result, or an exchange event, and Sink writes three strings.
 */
package io.unico.sdk.capture;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Callbacks {

    public interface Listener {
        /**
         * A Kotlin suspend function as seen from Java: it takes a Continuation and returns Object,
         * so it can return a suspension marker.
         */
        @Nullable
        Object onFailure(@NotNull String first, @NotNull String second, @NotNull FailureReason failureReason, @NotNull Continuation<? super Unit> continuation);

        void onSuccess(@NotNull CaptureResult captureResult);

        void onEvent(@NotNull ExchangeResponse exchangeResponse);
    }

    public interface Sink {
        @Nullable
        Object write(@NotNull String first, @NotNull String second, @NotNull String third, @NotNull Continuation<? super Unit> continuation);
    }
}
