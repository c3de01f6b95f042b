// Stand-in for CameraX's androidx.camera.core.ImageInfo (CameraX is not served): the metadata of one frame,
// only the member the tree calls.
package androidx.camera.core;

public interface ImageInfo {
    int getRotationDegrees();
}
