/*
 * Declares handling of non-null FocusRequest items, along with a clear method.
 */
package io.unico.sdk.capture;

import org.jetbrains.annotations.NotNull;

public interface ItemHandler {

    public abstract void clear();

    public abstract void handle(@NotNull FocusRequest item);
}
