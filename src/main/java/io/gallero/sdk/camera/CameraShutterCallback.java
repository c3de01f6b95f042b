/*
 * Forwards every camera shutter event to the static CameraHost.onShutter; the callback keeps no
 * state of its own.
 */
package io.gallero.sdk.camera;

import android.hardware.Camera;

public final class CameraShutterCallback implements Camera.ShutterCallback {
    public CameraShutterCallback() {
    }

    @Override // android.hardware.Camera.ShutterCallback
    public final void onShutter() {
        CameraHost.onShutter();
    }
}
