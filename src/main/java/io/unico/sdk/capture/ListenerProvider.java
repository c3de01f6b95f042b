package io.unico.sdk.capture;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies a non-null ListenerHandle from a call that takes no arguments.
 */
public interface ListenerProvider {
    @NotNull
    ListenerHandle notifyListener();
}
