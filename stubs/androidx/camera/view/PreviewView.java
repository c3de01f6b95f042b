// Stand-in for CameraX's androidx.camera.view.PreviewView (CameraX is not served): the view a camera
// preview is shown in. Only the members the tree calls; it shows nothing (the camera is a device).
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PreviewView extends FrameLayout {
    public enum ImplementationMode { PERFORMANCE, COMPATIBLE }

    private ImplementationMode implementationMode = ImplementationMode.PERFORMANCE;

    public PreviewView(Context context) { this(context, null); }

    public PreviewView(Context context, AttributeSet attrs) { super(context, attrs); }

    public ImplementationMode getImplementationMode() { return implementationMode; }

    public void setImplementationMode(ImplementationMode mode) { implementationMode = mode; }
}
