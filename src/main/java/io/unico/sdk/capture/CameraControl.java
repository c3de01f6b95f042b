/*
 * Control surface for a camera component that combines lifecycle calls, configuration from an
 * AcessoBioConfigDataSource, setters for display and timing values, and boolean checks on keys,
 * session state and capture attempts.
 */
package io.unico.sdk.capture;

import com.privora.acessobio_android.onboarding.AcessoBioConfigDataSource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CameraControl {

    void close();

    void configure(@NotNull AcessoBioConfigDataSource source);

    void open();

    void setHandler(@NotNull EventHandler handler);

    /**
     * The listener is nullable, so the signature accepts null here, unlike the other setters.
     */
    void setListener(@Nullable ChangeListener.Callback listener);

    void setMessage(@NotNull String message);

    void setMode(int mode);

    void setRange(long min, long max, long step);

    void setTimeout(long timeoutMs);

    void setState(@NotNull CameraState state);

    boolean isKeyAllowed(@NotNull KeyCheck key);

    boolean hasCallback(@NotNull SessionState callback);

    boolean isCaptureAllowed(@NotNull CaptureAttempt capture);

    void setBuffer(@NotNull String buffer);

    void refresh();
}
