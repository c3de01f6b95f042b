/*
 * Called with the UnicoCheckCameraOpener once the camera has opened.
 */
package io.unico.sdk.capture;

import org.jetbrains.annotations.NotNull;

public interface CameraOpenListener {
    void onOpened(@NotNull UnicoCheckCameraOpener unicoCheckCamera);
}
