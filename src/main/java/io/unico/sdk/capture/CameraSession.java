/*
 * Camera session contract made of lifecycle calls from preparation through teardown, setters that
 * push levels, state, maps, restrictions, delays and results into the session, and nullable
 * queries that read labels, codes, status and messages back out. The interface itself enforces no
 * call order.
 */
package io.unico.sdk.capture;

import com.privora.acessobio_android.onboarding.AcessoBioConfigDataSource;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CameraSession {
    void prepare();
    void setLevel(int level);
    void setResult(@Nullable Boolean value, @NotNull ResultPayload result);
    void setInfo(int level, @NotNull String message);
    void applyState(@NotNull CameraState state);
    void applyMap(@NotNull Map<String, ? extends Object> values);
    void setHandler(@NotNull EventHandler handler);
    void setRestriction(@NotNull Restriction restriction);
    void setDelay(long delayMs);
    /**
     * Overload of setDelay that takes a minimum, a maximum and a step instead of a single delay.
     */
    void setDelay(long minMs, long maxMs, long stepMs);
    void start();
    void finish();
    void setForce(boolean force);
    void configure(@NotNull AcessoBioConfigDataSource source);
    void refresh();
    void stop();
    void release();
    void reset();

    boolean hasKey(@NotNull KeyCheck key);
    boolean matches(@NotNull String field, @NotNull String value);

    @Nullable
    String getLabel();
    @Nullable
    String getCode();
    @Nullable
    Boolean getStatus();
    @Nullable
    Boolean isReady();

    /**
     * The boxed Boolean return allows null as a third outcome besides true and false.
     */
    @Nullable
    Boolean checkConfig(@NotNull CaptureConfig config, @NotNull String key);

    @Nullable
    String getMessage(boolean allowEmpty, @Nullable String prefix, @Nullable StorageContext context);
}
