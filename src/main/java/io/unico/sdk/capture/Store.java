/*
 * Declares a list of CaptureEvent items that can be read in full, added to one at a time, or
 * removed by String id.
 */
package io.unico.sdk.capture;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface Store {

    @NotNull
    public abstract List<CaptureEvent> getItems();

    public abstract void addItem(@NotNull CaptureEvent item);

    public abstract void removeItem(@NotNull String id);
}
