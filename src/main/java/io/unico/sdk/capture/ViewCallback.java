/*
 * Callbacks for a capture view. They cover license resolution from a list of sources reporting a
 * LicensePayload to a StatusListener, resume, pause with a RetainedState, stop, attach with a
 * FragmentKey, and localized status codes.
 */
package io.unico.sdk.capture;

import android.content.Context;

import io.unico.liveness.sdk.core.StatusListener;
import io.unico.liveness.sdk.core.model.OzLocalizationCode;
import io.unico.liveness.sdk.security.LicenseSource;
import io.unico.liveness.sdk.security.model.LicensePayload;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ViewCallback {

    void onLicense(@NotNull Context appContext, @NotNull List<? extends LicenseSource> sources, @NotNull String name, @NotNull StatusListener<LicensePayload> consumer);

    void onResume();

    void onPause(@NotNull RetainedState result);

    /**
     * The callback may be null; when given, it receives a map from string keys to values of any
     * type.
     */
    void onDetach(@Nullable Function1<? super Map<String, ?>, Unit> callback);

    void onAttach(@NotNull FragmentKey key);

    void onStop();

    void onStatus(@NotNull OzLocalizationCode status);
}
