/*
 * Shutdown consists only of the static AnalysisObserver.stop call.
 */
package io.unico.sdk.capture;

public final class CameraShutdown {
    public static void shutdown() {
        AnalysisObserver.stop();
    }
}
