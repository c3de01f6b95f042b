/*
 * Declares a setter for a long token and a boolean readiness check.
 */
package io.unico.sdk.capture;

public interface FocusLeftListener {

    public abstract void setToken(long token);

    public abstract boolean isReady();
}
