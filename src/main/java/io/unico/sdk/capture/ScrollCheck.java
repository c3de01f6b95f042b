/*
 * Declares two boolean queries: whether scrolling is possible, and a result for
 * onUserClosedCamera.
 */
package io.unico.sdk.capture;

public interface ScrollCheck {

    public abstract boolean isScrollable();

    boolean onUserClosedCamera();
}
