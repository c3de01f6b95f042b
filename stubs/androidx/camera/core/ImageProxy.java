// Stand-in for CameraX's androidx.camera.core.ImageProxy (CameraX is not served): one camera frame handed to an
// analyzer; only the members the tree calls.
package androidx.camera.core;

import android.media.Image;

public interface ImageProxy extends AutoCloseable {
    @Override
    void close();

    int getWidth();

    int getHeight();

    Image getImage();

    ImageInfo getImageInfo();
}
