/*
 * Callback pair: onEvent receives a non-null CaptureEvent and onDone signals completion with no
 * arguments.
 */
package io.unico.sdk.capture;

import org.jetbrains.annotations.NotNull;

public interface Listener {

    public abstract void onDone();

    public abstract void onEvent(@NotNull CaptureEvent event);
}
