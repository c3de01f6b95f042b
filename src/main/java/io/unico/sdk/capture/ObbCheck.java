/*
 * Declares a single query that reports whether a feature is enabled.
 */
package io.unico.sdk.capture;

public interface ObbCheck {

    public abstract boolean isEnabled();
}
