/*
 * Pairs a no-argument nullable Boolean getter with a boolean test on a nullable TouchState.
 */
package io.unico.sdk.capture;

import org.jetbrains.annotations.Nullable;

public interface TouchCheck {
    @Nullable
    Boolean onError();

    boolean notifyListener(@Nullable TouchState state);
}
