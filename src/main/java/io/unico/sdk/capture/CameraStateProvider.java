/*
 * Reports whether the camera is active, whether a CaptureTheme is supported, and a map snapshot of
 * its state.
 */
package io.unico.sdk.capture;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface CameraStateProvider {
    boolean isActive();

    boolean canHandle(@NotNull CaptureTheme theme);

    @NotNull
    Map<String, Object> getState();
}
