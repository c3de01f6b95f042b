/*
 * Callback that receives a CaptureError when the capture flow reports one.
 */
package io.unico.sdk.capture;

import org.jetbrains.annotations.NotNull;

public interface ErrorListener {
    void onError(@NotNull CaptureError captureError);
}
