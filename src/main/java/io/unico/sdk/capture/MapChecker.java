/*
 * Boolean test of a string key against one row held as a map.
 */
package io.unico.sdk.capture;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface MapChecker {
    boolean check(@NotNull String key, @NotNull Map<Object, ? extends Object> row);
}
