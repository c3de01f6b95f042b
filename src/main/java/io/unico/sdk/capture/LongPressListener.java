/*
 * Receives long-press events and low-memory notices that carry a MemoryLevel.
 */
package io.unico.sdk.capture;

import org.jetbrains.annotations.NotNull;

public interface LongPressListener {

    void onLongPress();

    void onLowMemory(@NotNull MemoryLevel level);
}
