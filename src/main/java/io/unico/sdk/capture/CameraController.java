/*
 * Contract with four members: two return a String or CameraSettings, one maps nullable
 * ErrorDetails to a non-null pair of strings, and one takes settings.
 */
package io.unico.sdk.capture;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CameraController {
    @NotNull
    String onUserClosedCamera();

    @NotNull
    CameraSettings onSystemChangedCamera();

    @NotNull
    Pair<String, String> onErrorPair(@Nullable ErrorDetails details);

    void onSystemClosedCamera(@NotNull CameraSettings settings);
}
