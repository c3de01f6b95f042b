/*
 * Contract for a boolean flag that can be both read and set.
 */
package io.unico.sdk.capture;

public interface FlagToggle {
    boolean isEnabled();
    void setEnabled(boolean v);
}
