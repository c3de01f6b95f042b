/*
 * Runnable that forwards a stored long to one of eight static methods. The kind fixed at
 * construction chooses the method. run casts the stored target to the type that branch expects and
 * passes it with the value. All fields are final, so every call to run repeats the same
 * delegation.
 */
package app.dispatch3;

import androidx.lifecycle.LiveDataPublisher;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.source.preload.PreloadMediaSource;

import com.instabug.featuresrequest.ui.featuredetails.c;

import io.gallero.sdk.ui.PolygonView;
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.sentry.android.core.AppComponentsBreadcrumbsIntegration;

public final class LongArgRunnable implements Runnable {
    /**
     * Selects the branch in run. Values 0 to 6 pick a listed call, and any other number, negatives
     * included, falls to the AppComponentsBreadcrumbsIntegration branch.
     */
    public final int kind;
    /**
     * Held as Object and cast only inside run. A target of the wrong type for the kind throws
     * ClassCastException when run executes, not when the object is built.
     */
    public final Object target;
    public final long value;

    public LongArgRunnable(Object target, long value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                com.instabug.apm.uitrace.manager.b.b((com.instabug.apm.uitrace.manager.b) this.target, this.value);
                return;
            case 1:
                LiveDataPublisher.LiveDataSubscription.b((LiveDataPublisher.LiveDataSubscription) this.target, this.value);
                return;
            case 2:
                AudioRendererEventListener.EventDispatcher.e((AudioRendererEventListener.EventDispatcher) this.target, this.value);
                return;
            case 3:
                PreloadMediaSource.e((PreloadMediaSource) this.target, this.value);
                return;
            case 4:
                c.a((c) this.target, this.value);
                return;
            case 5:
                PolygonView.a((PolygonView) this.target, this.value);
                return;
            case 6:
                FinderOverlayView.a((FinderOverlayView) this.target, this.value);
                return;
            default:
                AppComponentsBreadcrumbsIntegration.c((AppComponentsBreadcrumbsIntegration) this.target, this.value);
                return;
        }
    }
}
