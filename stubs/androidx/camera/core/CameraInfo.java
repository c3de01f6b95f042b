// Stand-in for CameraX's androidx.camera.core.CameraInfo (CameraX is not served): one camera a CameraFilter sees.
package androidx.camera.core;

public interface CameraInfo {
}
