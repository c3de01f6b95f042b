/*
 * Describes a request by its header map and its path string.
 */
package io.unico.sdk.capture;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface RequestSpec {
    @NotNull
    Map<String, String> headers();

    @NotNull
    String path();
}
