/*
 * Callback that receives raw string data and, separately, CaptureEvent notifications, errors and camera-closed notices.
 */
package io.unico.sdk.capture;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public interface CaptureListener {
    void onData(@NotNull String data);

    void onEvent(@NotNull CaptureEvent event);

    void onError(@NotNull CaptureError error);

    void onUserClosedCamera(@NotNull UnicoCheckCameraImplprepareCamera1 callback, @NotNull Function0<Unit> onClosed);

    void notifyListener(@NotNull UnicoCheckCameraImplprepareCamera1 callback);

    void notifyListener(@NotNull CaptureEvent event);

    void onSystemClosedCamera(int code, @NotNull String message);
}
