/*
 * Callback with a single argument-free method for change notifications.
 */
package io.unico.sdk.capture;

public interface ConfigurationChangeListener {

    void onChanged();
}
