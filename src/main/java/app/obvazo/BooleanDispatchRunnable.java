/*
 * Runnable that delivers a stored boolean to one of eleven static methods on camera, audio, view,
 * analytics and file-picker types, chosen by kind. run casts the stored target to the type that
 * branch expects and passes the flag with it. Here kind is the first constructor argument.
 */
package app.obvazo;

import android.view.View;

import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.video.internal.audio.AudioStream;
import androidx.camera.video.internal.audio.AudioStreamImpl;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;

import com.adjust.sdk.ActivityHandler;
import com.google.android.material.internal.ViewUtils;
import com.instabug.library.sessionreplay.monitoring.l_2;
import com.instabug.library.util.KeyboardEventListener;
import com.instabug.library.visualusersteps.r;
import com.mr.flutter.plugin.filepicker.FilePickerDelegate;

import io.gallero.sdk.camera.CameraView;

public final class BooleanDispatchRunnable implements Runnable {
    public final boolean enabled;
    /**
     * Values 0 to 9 select a listed call. Any value outside 0 to 9, such as 10, reaches
     * CameraView.a.
     */
    public final int kind;
    public final Object target;

    public BooleanDispatchRunnable(int kind, Object target, boolean enabled) {
        this.kind = kind;
        this.target = target;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                com.instabug.apm.webview.webview_trace.manager.b.e((com.instabug.apm.webview.webview_trace.manager.b) this.target, this.enabled);
                return;
            case 1:
                Camera2CameraControl.e((Camera2CameraControl) this.target, this.enabled);
                return;
            // The target only has to be an AudioStream.AudioStreamCallback, while the static
            // method is declared on AudioStreamImpl.
            case 2:
                AudioStreamImpl.a((AudioStream.AudioStreamCallback) this.target, this.enabled);
                return;
            case 3:
                AudioRendererEventListener.EventDispatcher.a((AudioRendererEventListener.EventDispatcher) this.target, this.enabled);
                return;
            case 4:
                ActivityHandler.a((ActivityHandler) this.target, this.enabled);
                return;
            // Any View is accepted as the target here.
            case 5:
                ViewUtils.a((View) this.target, this.enabled);
                return;
            case 6:
                l_2.l((l_2) this.target, this.enabled);
                return;
            case 7:
                // The target is the nested KeyboardEventListener.b type, not the outer class.
                KeyboardEventListener.a((KeyboardEventListener.b) this.target, this.enabled);
                return;
            case 8:
                r.d((r) this.target, this.enabled);
                return;
            case 9:
                FilePickerDelegate.a((FilePickerDelegate) this.target, this.enabled);
                return;
            default:
                CameraView.a((CameraView) this.target, this.enabled);
                return;
        }
    }
}
