/*
 * CameraX filter that passes the candidate cameras to CameraSorter.sortCameras and returns the
 * list that call yields, without further filtering of its own.
 */
package io.unico.sdk.capture;

import androidx.camera.core.CameraFilter;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.impl.Identifier;

import java.util.List;

public final class CameraFilterImpl implements CameraFilter {
    @Override
    public final List<CameraInfo> filter(List<CameraInfo> cameraInfos) {
        List<CameraInfo> sortedCameras = CameraSorter.sortCameras(cameraInfos);
        return sortedCameras;
    }

    @Override
    public final Identifier getIdentifier() {
        return androidx.camera.core.f.a(this);
    }
}
