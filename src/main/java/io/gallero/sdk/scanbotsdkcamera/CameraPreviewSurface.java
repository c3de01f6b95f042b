/*
 * Provides a SurfaceView as the preview target for a CameraView and forwards the surface's
 * lifecycle events to it. The constructor creates the view from the CameraView's context and
 * registers itself as the holder's callback. Creation, change and destruction of the surface,
 * along with explicit preview starts, each become calls on cameraView. A MediaRecorder can be
 * aimed at the same surface.
 */
package io.gallero.sdk.scanbotsdkcamera;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.commonsware.cwac.camera.CameraView;

public class CameraPreviewSurface implements CameraPreviewHost, SurfaceHolder.Callback {
    public final CameraView cameraView;
    public SurfaceHolder surfaceHolder = null;
    public SurfaceView surfaceView = null;

    public CameraPreviewSurface(CameraView view) {
        cameraView = view;
        surfaceView = new SurfaceView(view.getContext());
        surfaceHolder = surfaceView.getHolder();
        // The holder is fetched once and kept, so setRecorderPreview and startPreview act on the
        // surface owned by this SurfaceView.
        surfaceHolder.setType(3);
        surfaceHolder.addCallback(this);
    }

    @Override
    public View getView() {
        return surfaceView;
    }

    @Override
    public void setRecorderPreview(MediaRecorder mediaRecorder) {
        mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
    }

    @Override
    public void startPreview(Camera camera) {
        // The camera argument is not used; the stored holder and its frame's right and bottom
        // edges are passed instead.
        this.cameraView.a(this.surfaceHolder, this.surfaceHolder.getSurfaceFrame().right, this.surfaceHolder.getSurfaceFrame().bottom);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Only the new dimensions are forwarded; format is dropped.
        this.cameraView.a(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.cameraView.a(holder, holder.getSurfaceFrame().right, holder.getSurfaceFrame().bottom);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Unregistering here means this object gets no further holder events after destruction, so
        // a new surface would need a new callback registration.
        this.surfaceHolder.removeCallback(this);
        this.cameraView.b();
    }
}
