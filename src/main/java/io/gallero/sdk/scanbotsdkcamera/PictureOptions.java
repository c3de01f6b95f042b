/*
 * Carries the settings for a single capture (autofocus, flash mode, mirroring, orientation,
 * preview restart, single-shot and an opaque tag) and acts as the shutter callback for it. The
 * setters return the same instance so that they can be chained, and the mirror and single-shot
 * checks combine the per-picture flag with the camera host's default. Shutter events are forwarded
 * to whatever callback the host supplies at that moment.
 */
package io.gallero.sdk.scanbotsdkcamera;

import android.hardware.Camera;

import com.commonsware.cwac.camera.CameraHost;
import com.commonsware.cwac.camera.CameraView;

public class PictureOptions implements Camera.ShutterCallback {
    public boolean autoFocus = false;
    public CameraHost cameraHost;
    public CameraView cameraView = null;
    public String flashMode = null;
    public boolean mirrorOverride = false;
    public int orientation = 0;
    public boolean restartPreview = true;
    public boolean singleShot = false;
    /**
     * Opaque caller data with no effect on capture; getTag hands it back unchanged.
     */
    public Object tag = null;

    public PictureOptions(CameraHost host) {
        // The host must not be null, because isMirrorEnabled, isSingleShot and onShutter all call
        // it.
        cameraHost = host;
    }

    public Object getTag() {
        return tag;
    }

    public boolean isMirrorEnabled() {
        // The override can only turn mirroring on; with it false, the host's mirrorFFC decides.
        return mirrorOverride || cameraHost.mirrorFFC();
    }

    @Override
    public void onShutter() {
        // The host's callback is fetched on every shutter event, and a null one means no callback
        // is invoked.
        Camera.ShutterCallback shutterCallback = cameraHost.getShutterCallback();
        if (shutterCallback != null) {
            shutterCallback.onShutter();
        }
    }

    public PictureOptions setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
        return this;
    }

    public PictureOptions setFlashMode(String flashMode) {
        this.flashMode = flashMode;
        return this;
    }

    public PictureOptions setMirrorOverride(boolean mirrorOverride) {
        this.mirrorOverride = mirrorOverride;
        return this;
    }

    public PictureOptions setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public PictureOptions setRestartPreview(boolean restartPreview) {
        this.restartPreview = restartPreview;
        return this;
    }

    public PictureOptions setSingleShot(boolean singleShot) {
        this.singleShot = singleShot;
        return this;
    }

    public boolean isSingleShot() {
        // As with mirroring, the flag can only force single-shot on; otherwise the host's
        // useSingleShotMode decides.
        return singleShot || cameraHost.useSingleShotMode();
    }

    public PictureOptions setTag(Object tag) {
        this.tag = tag;
        return this;
    }
}
