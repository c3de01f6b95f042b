package io.unico.sdk.capture;

import org.jetbrains.annotations.NotNull;

public interface ResultProvider {
    @NotNull
    CaptureResult onSystemChangedCamera();
}
