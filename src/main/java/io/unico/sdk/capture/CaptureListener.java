/*
 * Callback that receives raw string data and, separately, CaptureEvent notifications.
 */
package io.unico.sdk.capture;

import org.jetbrains.annotations.NotNull;

public interface CaptureListener {
    void onData(@NotNull String data);

    void onEvent(@NotNull CaptureEvent event);
}
