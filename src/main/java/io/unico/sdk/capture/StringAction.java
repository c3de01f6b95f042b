/*
 * Single callback that accepts a string, which may be null.
 */
package io.unico.sdk.capture;

import org.jetbrains.annotations.Nullable;

public interface StringAction {
    void invoke(@Nullable String value);
}
