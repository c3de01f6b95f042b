/*
 * Declares a single boolean check.
 */
package io.unico.sdk.capture;

public interface NoBackupCheck {

    public abstract boolean check();
}
