/*
 * Callback receiving periodic millisecond ticks and then a final onFinished.
 */
package io.unico.sdk.capture;

public interface CaptureCallback {
    void onTick(long millis);
    void onFinished();
}
