/*
 * Hosts a CameraView inside a Fragment and forwards focus, zoom, flash, orientation, face
 * detection, recording and capture calls to it. onCreateView builds the view and attaches the
 * camera host: either one injected earlier through setCameraHost or a SimpleCameraHost created on
 * first use from the current activity. Apart from isRecording, every forwarding method
 * dereferences cameraView directly, so it may be called only after onCreateView or setCameraView
 * has set it. Lifecycle callbacks pass onPause and onResume on to the view.
 */
package io.gallero.sdk.scanbotsdkcamera;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.commonsware.cwac.camera.CameraHost;
import com.commonsware.cwac.camera.CameraView;
import com.commonsware.cwac.camera.SimpleCameraHost;
import com.commonsware.cwac.camera.ZoomTransaction;

import java.io.IOException;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class GalleroCameraFragment extends Fragment {
    public CameraView cameraView = null;
    public CameraHost cameraHost = null;

    public void autoFocus() {
        cameraView.autoFocus();
    }

    public void cancelAutoFocus() {
        cameraView.cancelAutoFocus();
    }

    public boolean isZoomWorking() {
        return cameraView.doesZoomReallyWork();
    }

    public CameraHost getCameraHost() {
        // Lazily creates the default host once and reuses it afterwards; it needs the fragment to
        // be attached so getActivity is available.
        if (cameraHost == null) {
            cameraHost = new SimpleCameraHost(getActivity());
        }
        return cameraHost;
    }

    public int getDisplayOrientation() {
        return cameraView.getDisplayOrientation();
    }

    public String getFlashMode() {
        return this.cameraView.getFlashMode();
    }

    public boolean isAutoFocusAvailable() {
        return cameraView.isAutoFocusAvailable();
    }

    public boolean isRecording() {
        // The only null-guarded accessor, which lets onPause query it even when no view was
        // created.
        return cameraView == null ? false : cameraView.isRecording();
    }

    public void lockToLandscape() {
        cameraView.lockToLandscape(false);
    }

    public void startRecording() throws Exception {
        cameraView.record();
    }

    public void restartPreview() {
        cameraView.restartPreview();
    }

    public void startFaceDetection() {
        cameraView.startFaceDetection();
    }

    public void stopFaceDetection() {
        cameraView.stopFaceDetection();
    }

    public void stopRecording() throws IOException {
        cameraView.stopRecording();
    }

    public void takePicture() {
        // Shortcut for capturing without autofocus and with the preview restarted afterwards.
        takePictureWithFlags(false, true);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        cameraView = new CameraView(getActivity());
        // The host is read once here, so setCameraHost must be called before the view is created
        // to affect it.
        cameraView.setCameraHost(getCameraHost());
        return cameraView;
    }

    @Override
    public void onPause() {
        // Recording is stopped before the view pauses; a failure to stop is only logged, so
        // pausing always continues.
        if (isRecording()) {
            try {
                stopRecording();
            } catch (IOException e) {
                String simpleName = getClass().getSimpleName();
                Log.e(simpleName, "Exception stopping recording in onPause()", e);
            }
        }
        cameraView.onPause();
        // The fragment's own onPause runs after the view has paused, while onResume below calls
        // super first and then resumes the view.
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraView.onResume();
    }

    public void unlockOrientation() {
        cameraView.unlockOrientation();
    }

    public void setCameraHost(CameraHost host) {
        this.cameraHost = host;
    }

    public void setCameraView(CameraView view) {
        this.cameraView = view;
    }

    public void setFlashMode(String flashMode) {
        cameraView.setFlashMode(flashMode);
    }

    public void takePicture(PictureOptions pictureOptions) {
        cameraView.takePicture(pictureOptions);
    }

    public void takePictureWithFlags(boolean autoFocus, boolean restartPreview) {
        cameraView.takePicture(autoFocus, restartPreview);
    }

    public ZoomTransaction zoomTo(int level) {
        return cameraView.zoomTo(level);
    }
}
