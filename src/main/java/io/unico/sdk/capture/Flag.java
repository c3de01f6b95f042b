/*
 * Declares a single query that reports whether something is visible.
 */
package io.unico.sdk.capture;

public interface Flag {

    public abstract boolean isVisible();
}
