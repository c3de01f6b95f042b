/*
 * Receives the SelfieCapture that produced the result, along with a result that may be null.
 */
package io.unico.sdk.capture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CaptureResultListener {
    void onResult(@NotNull SelfieCapture camera, @Nullable Boolean result);
}
