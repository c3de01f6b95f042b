/*
 * Shared part of the detector frame handlers: enabled flag, result handlers, and the per-frame
 * licence check. A frame is only analysed while the licence is valid; otherwise every result
 * handler receives a Failure carrying the SdkLicenseError. Java, so Kotlin callers may use both
 * isEnabled and setEnabled.
 */
package io.gallero.sdk.camera;

import io.gallero.sap.SdkLicenseInfo;
import io.gallero.sdk.SdkLicenseError;
import io.gallero.sdk.security.SapSingleton;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseFrameHandler<T> implements FrameHandler {
    public interface Handler<T> {
        boolean handle(FrameHandlerResult<T, SdkLicenseError> result);
    }

    private final List<Handler<T>> resultHandlers = new CopyOnWriteArrayList<>();
    private volatile boolean enabled = true;

    public boolean isEnabled() { return enabled; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public void addResultHandler(Handler<T> handler) { resultHandlers.add(handler); }

    public void removeResultHandler(Handler<T> handler) { resultHandlers.remove(handler); }

    public void clearResultHandlers() { resultHandlers.clear(); }

    /** The analysis of one frame; null when the frame was skipped. */
    protected abstract T analyze(FrameHandler.Frame frame);

    @Override
    public boolean handleFrame(FrameHandler.Frame previewFrame) {
        if (!enabled) return false;
        SdkLicenseInfo licence = SapSingleton.getInstance().getLicenseStatus();
        FrameHandlerResult<T, SdkLicenseError> result;
        if (!licence.isValid()) {
            result = new FrameHandlerResult.Failure<>(new SdkLicenseError(licence.getStatus(), licence.getLicenseStatusMessage()));
        } else {
            T value = analyze(previewFrame);
            if (value == null) return false;
            result = new FrameHandlerResult.Success<>(value);
        }
        boolean handled = false;
        for (Handler<T> handler : resultHandlers) handled |= handler.handle(result);
        return handled;
    }
}
