/*
 * Turns a map with Object keys into a non-null String result.
 */
package io.unico.sdk.capture;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface KeyMapper {
    @NotNull
    String onSystemClosedCamera(@NotNull Map<Object, ? extends Object> values);
}
