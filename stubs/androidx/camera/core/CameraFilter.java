// Stand-in for CameraX's androidx.camera.core.CameraFilter (CameraX is not served): picks the cameras a
// CameraSelector may use. Only the members the tree implements.
package androidx.camera.core;

import androidx.camera.core.impl.Identifier;

import java.util.List;

public interface CameraFilter {
    Identifier DEFAULT_ID = Identifier.create(new Object());

    List<CameraInfo> filter(List<CameraInfo> cameraInfos);

    default Identifier getIdentifier() { return DEFAULT_ID; }
}
