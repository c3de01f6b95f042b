/*
 * Device handler with overloaded boolean handle calls for no input, an Item, a ChangeListener or a
 * boxed Double that may be null, plus init, clear and release.
 */
package io.unico.sdk.capture;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DeviceHandler {
    boolean handle();
    boolean handle(@NotNull Item item);
    boolean handle(@NotNull ChangeListener listener);
    boolean handle(@Nullable Double value);
    void clear();
    void release();

    void init();
}
