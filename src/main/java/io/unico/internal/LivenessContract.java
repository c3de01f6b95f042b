/*
 * Declares a view/presenter pair for a liveness capture screen. The presenter is attached with a
 * LivenessConfig and a context, then started or given OzAction items, and can be paused, resumed,
 * given a timeout or stopped. The view shows progress, hints and scale, toggles capture, and
 * receives captured OzAbstractMedia with a status and message.
 */
package io.unico.internal;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import io.unico.liveness.sdk.core.model.OzAbstractMedia;
import io.unico.liveness.sdk.core.model.OzAction;
import io.unico.liveness.sdk.customization.Icon;
import io.unico.sdk.capture.LivenessConfig;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LivenessContract {
    /**
     * Because View extends LifecycleOwner, every implementation also exposes an Android Lifecycle.
     */
    public interface View extends LifecycleOwner {
        void showProgress();

        void hideProgress();

        void setProgress(float progress);

        void showHint(int hint, @Nullable Icon icon);

        void onMediaCaptured(int status, @Nullable List<? extends OzAbstractMedia> media, @Nullable String message);

        void setCaptureEnabled(boolean enabled);

        @NotNull
        Context getUiContext();

        void finishSession();

        void setScale(float scale);
    }

    public interface Presenter {
        void start();

        void startActions(@NotNull Context context, @NotNull List<? extends OzAction> actions);

        void attach(@NotNull LivenessConfig config, @NotNull Context context);

        void setPaused(boolean paused);

        void stop();

        void scheduleTimeout(long delay);

        boolean isRunning();

        void pause();

        void resume();
    }
}
